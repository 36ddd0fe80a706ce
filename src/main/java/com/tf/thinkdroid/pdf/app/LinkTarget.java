/*
 * Resolves a go-to link into a page number and scroll point through the CpdfRender. An explicit
 * destination is used first; otherwise a named one is looked up. When the link, the render or the
 * destination is missing, the constructor returns early, leaving page 0 and valid false.
 */
package com.tf.thinkdroid.pdf.app;

import com.tf.thinkdroid.pdf.pdf.CpdfRender;
import com.tf.thinkdroid.pdf.pdf.LinkDest;
import com.tf.thinkdroid.pdf.pdf.LinkGoTo;
import com.tf.thinkdroid.pdf.render.XYPoint;

/**
 * Where a go-to link leads: its page and the point on it to scroll to, in PDF user units x100
 * (the page top when the destination gives none).
 */
public class LinkTarget {
	private int pageNum;
	private int xScroll, yScroll;
	private boolean valid;

	public LinkTarget(LinkGoTo link, CpdfRender render) {
		if (link == null || render == null)
			return;
		LinkDest dest = link.getDest();
		if (dest == null && link.getNamedDest() != null)
			dest = render.findDest(link.getNamedDest());
		if (dest == null)
			return;
		// A page reference is turned into a number by the render; otherwise the destination
		// carries the number itself.
		pageNum = dest.isPageRef() ? render.findPage(dest.getPageRef()) : dest.getPageNum();
		valid = pageNum > 0 && pageNum <= render.getCachedNumPages();
		xScroll = Math.round(dest.getLeft() * 100);
		try {
			// With no top given, the page height is used for a valid page; any failure during this
			// lookup falls back to 0.
			yScroll = dest.getChangeTop() ? Math.round(dest.getTop() * 100) : valid ? render.getPageHeight(pageNum) : 0;
		} catch (Exception e) {
			yScroll = 0;
		}
	}

	public boolean isValid() {
		return valid;
	}

	public int getPageNum() {
		return pageNum;
	}

	public int getXScroll() {
		return xScroll;
	}

	public int getYScroll() {
		return yScroll;
	}

	public XYPoint getScrollPoint() {
		return new XYPoint(xScroll, yScroll);
	}
}
