/*
 * Owns the view-sized ARGB bitmap bm and the page layout behind it. calcPage or calcReflow must
 * run first. They turn the zoom into hDevDPI, place each page's device rectangle in devRects, and
 * set the scroll extent. The visibility and position queries read that layout. drawPages repaints
 * bm only while the dirty flag is set, which layout, scroll changes and reset do. Each visible
 * page is painted from its render objects, its thumbnail or a message; in reading mode the reflow
 * blocks are painted instead.
 */
package com.tf.thinkdroid.pdf.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.tf.thinkdroid.pdf.blocker.ImageColl;
import com.tf.thinkdroid.pdf.blocker.ReflowBlockObj;
import com.tf.thinkdroid.pdf.blocker.TextLineObj;
import com.tf.thinkdroid.pdf.pdf.CpdfRender;

import java.util.Vector;

/**
 * Lays out the pages of a document in the view and paints them into the view-sized bitmap bm.
 * Pages are measured in user units (page pixels at hUserDPI) and shown at hDevDPI. Zoom levels
 * are percent x100 (10000 = 100%, the page at the screen's dpi), with the sentinels 0 whole
 * page, 1 fit width and 2 fit height. Layout flags: 1 vertical, 2 horizontal, 0x10000 continuous
 * (all pages, else only the current one), 0x20000 fit pages. In reading mode the current page's
 * text blocks are laid out one below the other to fit the view's width.
 */
public class RenderContext {
	public static final int LAYOUT_VERTICAL = 1, LAYOUT_HORIZONTAL = 2, LAYOUT_CONTINUOUS = 0x10000,
			LAYOUT_FIT_PAGES = 0x20000;

	public int hUserDPI = 72, vUserDPI = 72;
	/**
	 * Starts at the screen dpi and is rewritten by every layout call as dpi * zoom / 10000.
	 */
	public int hDevDPI, vDevDPI;
	public Bitmap bm;

	private final PDFObserver observer;
	private final CpdfRender pdfRender;
	private final int width, height, dpi, scrollbarWH, rotation, layout;
	private final Drawable blankPageBg;
	private final int padX, padY;
	/**
	 * Indexed by page number. Slot 0 is never filled, and each layout call rebuilds the array.
	 */
	private XYRect[] devRects = new XYRect[1];
	private int numPages;
	private int curPage = 1;
	private boolean readMode;
	private Vector reflowBlocks;
	private XYPoint scroll = new XYPoint();
	private XYPoint extent = new XYPoint();
	/**
	 * Set by the layout calls, by scroll changes and by reset. Cleared once drawPages has
	 * repainted bm.
	 */
	private boolean dirty = true;
	private int lastNumObjs;

	public RenderContext(PDFObserver observer, CpdfRender pdfRender, int width, int height, int dpi, int scrollbarWH,
			int rotation, int layout, int flags, Drawable blankPageBg) {
		this.observer = observer;
		this.pdfRender = pdfRender;
		// Sizes of zero or less become 1 so the bitmap can still be created. A dpi of zero or less
		// defaults to 160.
		this.width = Math.max(1, width);
		this.height = Math.max(1, height);
		this.dpi = dpi > 0 ? dpi : 160;
		this.scrollbarWH = scrollbarWH;
		this.rotation = rotation;
		// With neither direction bit set, the layout falls back to vertical and keeps the other
		// flags.
		this.layout = (layout & (LAYOUT_VERTICAL | LAYOUT_HORIZONTAL)) == 0 ? layout | LAYOUT_VERTICAL : layout;
		this.blankPageBg = blankPageBg;
		// Page padding is a twentieth of an inch at the screen dpi, at least 4 pixels; e.g. 8
		// pixels at 160 dpi.
		padX = padY = Math.max(4, this.dpi / 20);
		hDevDPI = vDevDPI = this.dpi;
		bm = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
		numPages = pdfRender != null ? pdfRender.getCachedNumPages() : 0;
	}

	public boolean isVerticalLayout() {
		// Reading mode always lays out vertically, whatever the flags say.
		return (layout & LAYOUT_VERTICAL) != 0 || readMode;
	}

	public boolean isHorizontalLayout() {
		return !isVerticalLayout() && (layout & LAYOUT_HORIZONTAL) != 0;
	}

	public boolean isContinuousLayout() {
		return (layout & LAYOUT_CONTINUOUS) != 0;
	}

	public boolean isSinglePageLayout() {
		return !isContinuousLayout();
	}

	public boolean isFitPagesLayout() {
		return (layout & LAYOUT_FIT_PAGES) != 0;
	}

	public int getRotation() {
		return rotation;
	}

	public int getPagePadX() {
		return padX;
	}

	public int getPagePadY() {
		return padY;
	}

	/**
	 * How far a page may be pulled past the view's edge before a fling turns the page.
	 */
	public int getOvershootX() {
		return width / 8;
	}

	public boolean isRendering() {
		return false;
	}

	public int getLastNumObjs() {
		return lastNumObjs;
	}

	/**
	 * A page's size in user units, turned by the view rotation.
	 */
	private XYDimension userSize(int pageNum) {
		// When there is no renderer, or the size is not positive, a fixed default size is used.
		XYDimension d = pdfRender != null ? pdfRender.getPageDimensions(pageNum, hUserDPI, vUserDPI)
				: new XYDimension(612, 792);
		if (d.width <= 0 || d.height <= 0)
			d = new XYDimension(612, 792);
		// At 90 and 270 degrees the page's width and height swap.
		return rotation == 90 || rotation == 270 ? new XYDimension(d.height, d.width) : d;
	}

	public XYRect getUserRect(int pageNum, boolean unrotated) {
		// When unrotated is true, this swaps back what userSize swapped, giving the page's own
		// proportions.
		XYDimension d = unrotated && (rotation == 90 || rotation == 270) ? new XYDimension(userSize(pageNum).height,
				userSize(pageNum).width) : userSize(pageNum);
		return new XYRect(0, 0, d.width, d.height);
	}

	/**
	 * Solves the formula below for level. E.g. a 600-unit-wide page fitted into 1272 pixels at 160
	 * dpi gives 1272 * 72 * 10000 / (600 * 160) = 9540, which is 95.4%. The long arithmetic keeps
	 * the product from overflowing, and the result never drops below 100.
	 */
	private int levelFor(int devSize, int userSize) {
		// dev = user * dpi * level / 10000 / userDpi
		return Math.max(100, (int) ((long) devSize * hUserDPI * 10000 / Math.max(1, (long) userSize * dpi)));
	}

	public int calcFitWidthZoomLevel() {
		return levelFor(width - 2 * padX, userSize(curPage).width);
	}

	public int calcFitHeightZoomLevel() {
		return levelFor(height - 2 * padY, userSize(curPage).height);
	}

	public int calcWholePageZoomLevel() {
		// Whole-page zoom is the smaller of the two fits, so the page fits in both directions.
		return Math.min(calcFitWidthZoomLevel(), calcFitHeightZoomLevel());
	}

	public int calcFitZoomLevel(int w, int h) {
		XYDimension d = userSize(curPage);
		// Fits the current page into an arbitrary w x h box instead of the padded view.
		return Math.min(levelFor(w, d.width), levelFor(h, d.height));
	}

	private int resolveLevel(int level) {
		if (level == 0)
			return calcWholePageZoomLevel();
		if (level == 1)
			return calcFitWidthZoomLevel();
		if (level == 2)
			return calcFitHeightZoomLevel();
		return level;
	}

	private int toDev(int user) {
		// Converts user units to device pixels at the current hDevDPI. Vertical lengths also go
		// through this method.
		return (int) ((long) user * hDevDPI / hUserDPI);
	}

	/**
	 * Lays out the pages at a zoom level, pageNum being the current page.
	 */
	public void calcPage(int zoomLevel, int pageNum) {
		readMode = false;
		reflowBlocks = null;
		numPages = pdfRender != null ? pdfRender.getCachedNumPages() : numPages;
		// Clamps the current page to 1..numPages; with no pages it becomes 1.
		curPage = Math.max(1, Math.min(pageNum, Math.max(1, numPages)));
		int level = resolveLevel(zoomLevel);
		// E.g. dpi 160 at level 15000 gives hDevDPI 240. The result never falls below 1.
		hDevDPI = vDevDPI = Math.max(1, dpi * level / 10000);
		devRects = new XYRect[numPages + 1];
		int maxW = 0, maxH = 0;
		// The first pass sizes every page in device pixels and finds the widest and tallest page.
		for (int p = 1; p <= numPages; p++) {
			XYDimension d = userSize(p);
			devRects[p] = new XYRect(0, 0, toDev(d.width), toDev(d.height));
			maxW = Math.max(maxW, devRects[p].width);
			maxH = Math.max(maxH, devRects[p].height);
		}
		int pos = 0;
		// The second pass stacks pages along the layout axis, each followed by padding. Outside
		// continuous mode, only the current page advances pos. The other pages all sit in the
		// first slot, and isPageVisible keeps them hidden.
		for (int p = 1; p <= numPages; p++) {
			XYRect r = devRects[p];
			boolean shown = isContinuousLayout() || p == curPage;
			if (isVerticalLayout()) {
				// Centres the page across the axis within the wider of the widest page and the
				// view. E.g. view 800, pad 8, widest page 500, this page 400 gives x = 8 +
				// (max(500, 784) - 400) / 2 = 200.
				r.x = padX + Math.max(0, (Math.max(maxW, width - 2 * padX) - r.width) / 2);
				r.y = shown ? pos + padY : padY;
				if (shown)
					pos += r.height + padY;
			} else {
				r.y = padY + Math.max(0, (Math.max(maxH, height - 2 * padY) - r.height) / 2);
				r.x = shown ? pos + padX : padX;
				if (shown)
					pos += r.width + padX;
			}
		}
		// The extent covers all stacked pages plus the trailing padding and is never smaller than
		// the view across the axis.
		if (isVerticalLayout())
			extent = new XYPoint(Math.max(maxW + 2 * padX, width), pos + padY);
		else
			extent = new XYPoint(pos + padX, Math.max(maxH + 2 * padY, height));
		dirty = true;
	}

	/**
	 * Lays out the reading view of a page at a reading level for a view of w x h.
	 */
	public void calcReflow(int readingLevel, int pageNum, int w, int h, boolean blocked) {
		readMode = true;
		numPages = pdfRender != null ? pdfRender.getCachedNumPages() : numPages;
		curPage = Math.max(1, pageNum);
		hDevDPI = vDevDPI = Math.max(1, dpi * readingLevel / 10000);
		// Target text width in user units: the view width less padding, converted back at the
		// reading dpi, at least 50. E.g. w 800, pad 8, hDevDPI 144 gives 784 * 72 / 144 = 392.
		int targetUser = Math.max(50, (w - 2 * padX) * hUserDPI / hDevDPI);
		int used = 0;
		reflowBlocks = null;
		if (blocked && pdfRender != null) {
			// The returned value is treated as a user-unit height. The page rect grows to
			// toDev(used) when that is taller than the view.
			used = pdfRender.makeReflowBlocks(0, 0, targetUser, 1, 10, 16, 0, curPage);
			reflowBlocks = pdfRender.getReflowBlocks(curPage);
		}
		devRects = new XYRect[numPages + 1];
		for (int p = 1; p <= numPages; p++)
			devRects[p] = new XYRect(padX, padY, Math.max(1, w - 2 * padX), Math.max(h - 2 * padY, toDev(used)));
		// The horizontal extent widens when a block ends past the view. The vertical extent is the
		// current page's rect plus padding, or h when curPage is past the page count.
		extent = new XYPoint(Math.max(w, maxReflowRight() + 2 * padX), devRects.length > curPage ? devRects[curPage].height + 2 * padY : h);
		dirty = true;
	}

	private int maxReflowRight() {
		int r = 0;
		if (reflowBlocks != null)
			for (Object o : reflowBlocks)
				r = Math.max(r, toDev(((ReflowBlockObj) o).xEnd));
		return r;
	}

	public XYRect getDevRect(int pageNum) {
		// Pages that are out of range or not laid out fall back to the view less padding, so
		// callers always get a rect.
		if (pageNum >= 1 && pageNum < devRects.length && devRects[pageNum] != null)
			return devRects[pageNum];
		return new XYRect(padX, padY, Math.max(1, width - 2 * padX), Math.max(1, height - 2 * padY));
	}

	public XYPoint getScrollRange() {
		return new XYPoint(extent);
	}

	public void updateScroll(XYPoint scroll) {
		// Only a real change of position marks bm for repainting. A copy is kept, so later changes
		// to the caller's point don't move the stored scroll.
		if (scroll != null && !scroll.equals(this.scroll)) {
			this.scroll = new XYPoint(scroll);
			dirty = true;
		}
	}

	public boolean isPageVisible(int pageNum) {
		if (readMode)
			return pageNum == curPage;
		XYRect r = getDevRect(pageNum);
		boolean shown = isContinuousLayout() || pageNum == curPage;
		// A page counts as visible only when this layout shows it and its rect overlaps the view
		// at the current scroll.
		return shown && r.x < scroll.x + width && r.x + r.width > scroll.x && r.y < scroll.y + height
				&& r.y + r.height > scroll.y;
	}

	public int getFirstVisiblePage(XYPoint s) {
		if (readMode || !isContinuousLayout())
			return curPage;
		// Returns the first page from page 1 that overlaps the view; if none does, the current
		// page is used.
		for (int p = 1; p <= numPages; p++)
			if (visibleArea(p, s) > 0)
				return p;
		return curPage;
	}

	public int getLastVisiblePage(int first, XYPoint s) {
		if (readMode || !isContinuousLayout())
			return curPage;
		int last = first;
		// Stops at the first page after first that does not overlap, which relies on pages being
		// laid out in page order.
		for (int p = first; p <= numPages && visibleArea(p, s) > 0; p++)
			last = p;
		return last;
	}

	private long visibleArea(int p, XYPoint s) {
		XYRect r = getDevRect(p);
		// The overlap of the page rect and the view in square pixels, or 0 when they don't touch.
		// Using long keeps large areas from overflowing.
		long w = Math.min(r.x + r.width, s.x + width) - Math.max(r.x, s.x);
		long h = Math.min(r.y + r.height, s.y + height) - Math.max(r.y, s.y);
		return w > 0 && h > 0 ? w * h : 0;
	}

	public int getMostVisiblePage(XYPoint s) {
		if (s == null)
			s = scroll;
		if (readMode || !isContinuousLayout())
			return curPage;
		int best = curPage;
		long bestArea = 0;
		// Only a strictly larger area replaces best, so a tie keeps the earlier page.
		for (int p = 1; p <= numPages; p++) {
			long a = visibleArea(p, s);
			if (a > bestArea) {
				bestArea = a;
				best = p;
			}
		}
		return best;
	}

	/**
	 * The page under a point of the view (the current page when none is).
	 */
	public int getPageFromPoint(XYPoint viewPt) {
		if (readMode || !isContinuousLayout())
			return curPage;
		// Turns the view point into layout coordinates by adding the scroll offset.
		int x = viewPt.x + scroll.x, y = viewPt.y + scroll.y;
		int best = curPage;
		int bestD = Integer.MAX_VALUE;
		for (int p = 1; p <= numPages; p++) {
			XYRect r = getDevRect(p);
			// Gives the distance outside the rect on each axis, 0 when inside. The smallest sum
			// wins, so a point in the padding between pages picks the nearest page, and ties keep
			// the earlier page.
			int dx = x < r.x ? r.x - x : x > r.x + r.width ? x - r.x - r.width : 0;
			int dy = y < r.y ? r.y - y : y > r.y + r.height ? y - r.y - r.height : 0;
			if (dx + dy < bestD) {
				bestD = dx + dy;
				best = p;
			}
		}
		return best;
	}

	// reading view positions: the top of each block

	private int blockTop(int i) {
		ReflowBlockObj b = (ReflowBlockObj) reflowBlocks.elementAt(i);
		// The scroll y that puts block i's yBegin padY below the view's top edge.
		return getDevRect(curPage).y + toDev(b.yBegin) - padY;
	}

	public XYPoint getFirstReflowPos() {
		if (reflowBlocks == null || reflowBlocks.isEmpty())
			return null;
		return new XYPoint(0, blockTop(0));
	}

	public XYPoint getLastReflowPos() {
		if (reflowBlocks == null || reflowBlocks.isEmpty())
			return null;
		return new XYPoint(0, blockTop(reflowBlocks.size() - 1));
	}

	public XYPoint getNextReflowPos(XYPoint pos) {
		if (reflowBlocks == null)
			return null;
		// Returns the first block top strictly below pos.y, or null when pos is already at or past
		// the last block.
		for (int i = 0; i < reflowBlocks.size(); i++)
			if (blockTop(i) > pos.y)
				return new XYPoint(pos.x, blockTop(i));
		return null;
	}

	public XYPoint getPrevReflowPos(XYPoint pos) {
		if (reflowBlocks == null)
			return null;
		// Searches backwards for the nearest block top strictly above pos.y, or null when none
		// exists.
		for (int i = reflowBlocks.size() - 1; i >= 0; i--)
			if (blockTop(i) < pos.y)
				return new XYPoint(pos.x, blockTop(i));
		return null;
	}

	/**
	 * Forgets the painted bitmap so the next drawPages paints again.
	 */
	public void reset(boolean full) {
		dirty = true;
	}

	public void recycle() {
		if (bm != null)
			bm.recycle();
		bm = null;
	}

	/**
	 * Paints the visible pages for scroll into bm and, when canvas is given, draws bm on it.
	 * Pages without loaded objects show their thumbnail or the message msg.
	 */
	public void drawPages(Canvas canvas, XYPoint scroll, String msg, boolean showProgress) {
		if (bm == null)
			return;
		if (scroll != null)
			updateScroll(scroll);
		// Painting happens only while dirty; otherwise the previously painted bm is drawn again.
		// bm is locked while it is painted, so other code that synchronizes on it sees whole
		// frames only.
		if (dirty) {
			synchronized (bm) {
				paint(new Canvas(bm), msg);
			}
			dirty = false;
		}
		if (canvas != null)
			canvas.drawBitmap(bm, 0, 0, null);
	}

	private void paint(Canvas c, String msg) {
		ColorMode cm = pdfRender != null ? pdfRender.getColorMode() : new ColorMode();
		// Fills the area outside the pages with gray. Each visible page then gets its rect filled
		// in the colour mode's back colour, with the optional blank-page drawable over it.
		c.drawColor(Color.GRAY);
		Paint pagePaint = new Paint();
		pagePaint.setColor(cm.backColor);
		lastNumObjs = 0;
		int first = getFirstVisiblePage(this.scroll), last = getLastVisiblePage(first, this.scroll);
		for (int p = first; p <= last && p >= 1; p++) {
			XYRect r = getDevRect(p);
			int left = r.x - this.scroll.x, top = r.y - this.scroll.y;
			c.drawRect(left, top, left + r.width, top + r.height, pagePaint);
			if (blankPageBg != null) {
				blankPageBg.setBounds(left, top, left + r.width, top + r.height);
				blankPageBg.draw(c);
			}
			if (readMode)
				paintReflow(c, left, top, cm);
			else
				paintPage(c, p, left, top, r, cm, msg);
		}
	}

	private void paintPage(Canvas c, int p, int left, int top, XYRect r, ColorMode cm, String msg) {
		Vector objs = pdfRender != null ? pdfRender.getObjs(p) : null;
		if (objs != null) {
			// Clips to the page rect so objects that reach outside the page don't spill onto
			// neighbouring pages.
			c.save();
			c.clipRect(left, top, left + r.width, top + r.height);
			if (rotation != 0) {
				// Turns the canvas about the page's centre, then moves the origin back by half the
				// unrotated size, so user coordinates start at the page's own corner. E.g. at 90
				// degrees a 300x200 rect moves back by (100, 150), half of the 200x300 unrotated
				// page.
				c.translate(left + r.width / 2f, top + r.height / 2f);
				c.rotate(rotation);
				boolean swap = rotation == 90 || rotation == 270;
				c.translate(-(swap ? r.height : r.width) / 2f, -(swap ? r.width : r.height) / 2f);
			} else {
				c.translate(left, top);
			}
			RenderComps rc = new RenderComps(c, new Paint(), bm, null);
			// The translation is already on the canvas, so only the hDevDPI / hUserDPI scale is
			// set here.
			rc.setParms(hDevDPI, hUserDPI, 0, 0, null, null, null, cm);
			RenderComps glyphs = pdfRender.getGlyphRenderComps();
			for (int i = 0; i < objs.size(); i++) {
				// Restores the save depth after a failing object, as in PageBitmapObj, so the next
				// objects draw in a clean state.
				int saveCount = c.getSaveCount();
				try {
					((RenderObj) objs.elementAt(i)).render(rc, glyphs);
				} catch (RuntimeException e) {
					c.restoreToCount(saveCount);
				}
			}
			// getLastNumObjs reports only the current page's object count.
			if (p == curPage)
				lastNumObjs = objs.size();
			c.restore();
			return;
		}
		// With no objects yet, a thumbnail that has not been recycled is stretched over the page
		// rect. Failing that, msg is centred on the current page only, and never lower than the
		// middle of the view on tall pages.
		Bitmap thumb = pdfRender != null ? pdfRender.getPageBitmap(p) : null;
		if (thumb != null && !thumb.isRecycled()) {
			c.drawBitmap(thumb, null, new android.graphics.Rect(left, top, left + r.width, top + r.height), null);
		} else if (msg != null && p == curPage) {
			Paint tp = new Paint();
			tp.setAntiAlias(true);
			tp.setColor(Color.DKGRAY);
			tp.setTextSize(dpi / 8f);
			tp.setTextAlign(Paint.Align.CENTER);
			c.drawText(msg, left + r.width / 2f, top + Math.min(r.height, height) / 2f, tp);
		}
	}

	private void paintReflow(Canvas c, int left, int top, ColorMode cm) {
		if (reflowBlocks == null)
			return;
		RenderComps glyphs = pdfRender.getGlyphRenderComps();
		for (Object o : reflowBlocks) {
			ReflowBlockObj b = (ReflowBlockObj) o;
			RenderComps rc = new RenderComps(c, new Paint(), bm, null);
			// Each block's own scale and offset are combined with the page mapping. E.g. a block
			// scale of 3/2 at hDevDPI 144 gives 432/144, so three pixels per user unit.
			rc.setParms(b.scaleNumerator * hDevDPI, b.scaleDenominator * hUserDPI, left + toDev(b.translateX),
					top + toDev(b.translateY), null, null, null, cm);
			for (Object item : b.objs) {
				int saveCount = c.getSaveCount();
				try {
					// Text lines draw each of their text objects and image collections draw their
					// image; other items are skipped.
					if (item instanceof TextLineObj) {
						for (Object t : ((TextLineObj) item).textObjs)
							((RenderObj) t).render(rc, glyphs);
					} else if (item instanceof ImageColl) {
						((ImageColl) item).imageObj.render(rc, glyphs);
					}
				} catch (RuntimeException e) {
					c.restoreToCount(saveCount);
				}
			}
		}
	}
}
