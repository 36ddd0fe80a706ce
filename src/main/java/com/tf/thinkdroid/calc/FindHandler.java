/*
 * Runs text searches for a FinderView against the current sheet. onNext starts at most one
 * background thread with a NextRunnable; onFound stores the result and posts this object's run to
 * the UI thread, which scrolls to the match or shows a not-found toast and then clears lastThread
 * so another search can start. found tracks whether the selection highlight is on, and closed
 * makes run skip UI updates for results that arrive after the finder is closed.
 */
package com.tf.thinkdroid.calc;

import com.tf.cvcalc.doc.CVSelection;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.thinkdroid.calc.util.CalcUtils;
import com.tf.thinkdroid.calc.view.BookView;
import com.tf.thinkdroid.common.widget.FinderView;
import com.tf.thinkdroid.sg.R;

public class FindHandler implements Runnable,
								    FinderView.OnCloseListener,
								    FinderView.OnNextListener,
									FinderView.OnKeywordChangeListener {
	private boolean closed;

	boolean found;

	private boolean lastResult;

	String lastText;

	private Thread lastThread;
	
	protected CalcViewerActivity activity;
	
	protected FinderView finder;
	
	protected FindHandler(CalcViewerActivity activity) {
		this.activity = activity;
	}
	
	protected boolean findInitially(String text) {
		BookView bookView = this.activity.getBookView();
		CVSheet sheet = bookView.getCurrentSheet();
		// The selection is set to the first visible row and column, so the search starts from what
		// the user currently sees.
		sheet.initSelection(
			bookView.getFirstVisibleRow(), 
			bookView.getFirstVisibleCol()
		);
		return findNext(text);
	}
	
	protected boolean findNext(String text) {
		BookView bookView = this.activity.getBookView();
		CVSheet sheet = bookView.getCurrentSheet();
		// The search is bounded by the sheet's last viewable row and column.
		return sheet.find(true, 
						  (byte)1, 
						  false, 
						  false,
						  text, 
						  CalcUtils.getLastViewableRow(sheet), 
						  CalcUtils.getLastViewableCol(sheet));
	}
	
	public void installTo(FinderView finder) {
		if (finder != null) {
			this.finder = finder;
			finder.setOnCloseListener(this);
			finder.setOnNextListener(this);
			finder.setOnKeywordChangeListener(this);
		}
	}

	@Override
	public void onClose() {
		showSelection(false);
		// Set so that a search result still pending on another thread does not touch the UI.
		this.closed = true;
		reset();
		activity.getBookView().requestFocus();
	}

	void onFound(boolean result) {
		this.lastResult = result;
		activity.runOnUiThread(this);
	}

	public void onKeywordChange(CharSequence keyword) {
		finder.showMessageAndHideProgress(null);
		// An empty keyword is stored as null, which makes onNext do nothing.
		this.lastText = keyword.length() > 0 ? keyword.toString() : null;
	}

	@Override
	public void onNext() {
		// A non-null lastThread means a search is still running, so repeated presses are ignored
		// until run clears it.
		if (lastText != null && lastThread == null) {
			this.closed = false;
			Runnable r = new NextRunnable(this);
			lastThread = new Thread(r);
			lastThread.start();
			finder.showMessageAndHideProgress(activity.getString(R.string.calc_msg_searching));
		}
	}

	public void reset() {
		this.found = false;
	}

	@Override
	public void run() {
		if (!closed) {
			if (lastResult) {
				BookView bookView = activity.getBookView();
				CVSelection selection = bookView.getCurrentSheet().getSelection();
				int row = selection.getActiveRow();
				int col = selection.getActiveCol();
				bookView.dragCellOntoViewport(row, col);
				// The first hit turns the highlight on; later hits only repaint, because the
				// highlight is already shown.
				if (!found) {
					found = true;
					showSelection(true);
				} else {
					bookView.invalidate();
				}
			} else {
				found = false;
				showSelection(false);
				activity.showToastMessage(
						activity.getString(R.string.calc_msg_text_not_found)
				);
			}
			
			finder.showMessageAndHideProgress(null);
		}
		// Cleared even when closed, so a new search can start after the finder is reopened.
		lastThread = null;
	}

	protected void showSelection(boolean show) {
		activity.getBookView().showSelection(show);
	}
}
