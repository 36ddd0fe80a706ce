/*
 * Search state machine driven by RenderView. find() steps through the current page's hits; when it
 * runs past the end, it sets finding and calls gotoPage. pause() during that page change parks the
 * search, and resume() on the loaded page computes the new hits and either shows one or calls
 * find() again to move on. Because pause() ends find mode whenever no search is travelling, any
 * other page change resets the search.
 */
package com.tf.thinkdroid.pdf.app;

import android.widget.Toast;

import com.tf.thinkdroid.pdf.blocker.PageRect;

import java.util.Vector;

/**
 * Finds text page by page. The hits of the current page are PageRects from the renderer; the
 * next/previous hit is shown, and past the last one the search moves on to the next page (it
 * pauses while that page loads and resumes when it is blocked), until every page was tried.
 * Direction: 1 next, 2 previous. In find mode while a search shows its hits or moves on to
 * another page; a page change that the search did not make ends it, and the next find starts
 * on the page shown.
 */
public class FindManager {
	private final RenderView view;
	private String curText;
	private int curPageNum;
	private int findDir;
	/**
	 * A raw Vector of PageRect that is replaced, never cleared in place, whenever hits are
	 * recomputed or dropped.
	 */
	private Vector hits = new Vector();
	/**
	 * -1 before the first hit; find() may also set it to hits.size() so that a backward step lands
	 * on the last hit.
	 */
	private int hitIndex = -1;
	private boolean findMode;
	private boolean finding;
	private boolean paused;
	/**
	 * Counts the pages left without a hit since the last hit or new search; the search stops once
	 * the count exceeds the page count.
	 */
	private int pagesTried;

	public FindManager(RenderView view) {
		this.view = view;
	}

	public boolean inFindMode() {
		return findMode;
	}

	public boolean isFinding() {
		return finding;
	}

	public boolean isPaused() {
		return paused;
	}

	public String getCurText() {
		return curText;
	}

	public int getCurPageNum() {
		return curPageNum;
	}

	public int getFindDir() {
		return findDir;
	}

	public int getNumHits() {
		return hits.size();
	}

	public int getHitIndex() {
		return hitIndex;
	}

	public PageRect getHitRect(int i) {
		return i >= 0 && i < hits.size() ? (PageRect) hits.elementAt(i) : null;
	}

	/**
	 * The hits of text on the current page.
	 */
	public void calcHitRects(String text) {
		RenderState rs = view.getRenderState();
		// No renderer means no hits; null entries from the renderer are dropped, so every stored
		// element is a PageRect.
		Vector v = rs.pdfRender != null ? rs.pdfRender.makeSearchRects(text, true, false, rs.readMode, rs.pageNum) : null;
		hits = new Vector();
		if (v != null)
			for (Object o : v)
				if (o != null)
					hits.addElement(o);
	}

	public void findNext(String text) {
		find(text, 1);
	}

	public void findPrev(String text) {
		find(text, 2);
	}

	private void find(String text, int dir) {
		if (text == null || text.length() == 0)
			return;
		RenderState rs = view.getRenderState();
		// A search is new when the text differs or find mode had ended; continuing with the same
		// text keeps pagesTried.
		boolean newSearch = !findMode || !text.equals(curText);
		findMode = true;
		findDir = dir;
		paused = false;
		// Hits are recomputed when the search is new or the shown page is no longer the one they
		// belong to.
		if (newSearch || curPageNum != rs.pageNum) {
			if (newSearch)
				pagesTried = 0;
			curText = text;
			curPageNum = rs.pageNum;
			calcHitRects(text);
			// The index starts just outside the list on the side the search comes from, so the
			// step below lands on the first hit going forward and on the last hit going back.
			hitIndex = hits.isEmpty() ? -1 : dir == 1 ? -1 : hits.size();
			if (!newSearch && curPageNum != rs.pageNum)
				hitIndex = dir == 1 ? -1 : hits.size();
		}
		int next = dir == 1 ? hitIndex + 1 : hitIndex - 1;
		// A hit in range is shown and the page counter is reset, so the next run past the end
		// starts a fresh round of pages.
		if (next >= 0 && next < hits.size()) {
			hitIndex = next;
			finding = false;
			pagesTried = 0;
			view.ensureVisible(getHitRect(hitIndex), true);
			view.postInvalidate();
			return;
		}
		int numPages = rs.getNumPages();
		// Example with 3 pages and no hit anywhere, starting on page 1: the misses on pages 1, 2
		// and 3 count 1 to 3 and move on to 2, 3 and 1. The second miss on page 1 makes 4, which
		// exceeds 3 and ends the search, so the start page is searched twice.
		if (++pagesTried > numPages) {
			// every page was tried: the search is complete
			finding = false;
			pagesTried = 0;
			// The message depends only on whether the page now shown has hits.
			Toast.makeText(view.getContext(), ResourceHelper.getStringId(hits.isEmpty() ? "tfp_find_no_matches" : "tfp_find_complete"),
					Toast.LENGTH_SHORT).show();
			return;
		}
		finding = true;
		// Page numbers run from 1 and wrap: with 5 pages, forward from 5 gives 5 % 5 + 1 = 1, and
		// backward from 1 gives (1 + 3) % 5 + 1 = 5.
		int page = dir == 1 ? rs.pageNum % numPages + 1 : (rs.pageNum + numPages - 2) % numPages + 1;
		// The old page's hits are dropped before the page changes, so they are never used on the
		// new page.
		hits = new Vector();
		hitIndex = -1;
		curPageNum = page;
		// finding is already set, so a pause() during this page change parks the search instead of
		// ending it.
		view.gotoPage(page, null, true, false);
	}

	/**
	 * Called when the page the search moved to has loaded.
	 */
	public void resume() {
		// Only a parked search resumes; after any other page load this does nothing.
		if (!paused)
			return;
		paused = false;
		RenderState rs = view.getRenderState();
		// resume() computes the hits and sets curPageNum itself, so the find() below does not
		// recompute them and moves on to the next page when there are none.
		calcHitRects(curText);
		curPageNum = rs.pageNum;
		if (hits.isEmpty()) {
			find(curText, findDir);
		} else {
			// The first hit going forward, the last going back.
			hitIndex = findDir == 1 ? 0 : hits.size() - 1;
			finding = false;
			pagesTried = 0;
			view.ensureVisible(getHitRect(hitIndex), true);
			view.postInvalidate();
		}
	}

	/**
	 * The page changes: a search on its way to a page waits for it (isPaused); one that had found
	 * its hit ends there, so loading the new page does not resume it (inFindMode).
	 */
	public void pause() {
		// A search travelling to a page is parked; otherwise the page change ends find mode, so
		// the next find() counts as new and starts from the page then shown.
		if (finding)
			paused = true;
		else {
			findMode = false;
			hits = new Vector();
			hitIndex = -1;
		}
	}

	public void stop() {
		findMode = false;
		finding = false;
		paused = false;
		hits = new Vector();
		hitIndex = -1;
		curText = null;
		pagesTried = 0;
		// Redraws after the hits and text have been cleared.
		view.postInvalidate();
	}
}
