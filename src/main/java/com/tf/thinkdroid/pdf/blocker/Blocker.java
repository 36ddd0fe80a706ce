/*
 * Turns the text, image and path objects collected for a page into a layout that can be searched
 * and selected. Callers add objects, then makeBlocks builds the char list, lines, blocks and
 * pageText that search, selection and scroll lookups read. makeReflowBlocks derives the
 * reading-view layout that getReflowPoint maps points into. getLinkSpans must run before
 * getLinkRects, which returns null until then. recycleObjs empties the collected objects and
 * derived lists so the instance can be filled again.
 */
package com.tf.thinkdroid.pdf.blocker;

import android.graphics.Point;

import com.tf.thinkdroid.pdf.pdf.CpdfRender;
import com.tf.thinkdroid.pdf.pdf.Link;
import com.tf.thinkdroid.pdf.pdf.LinkAction;
import com.tf.thinkdroid.pdf.pdf.LinkGoTo;
import com.tf.thinkdroid.pdf.pdf.LinkURI;
import com.tf.thinkdroid.pdf.pdf.Links;
import com.tf.thinkdroid.pdf.render.ImageObj;
import com.tf.thinkdroid.pdf.render.PathObj;
import com.tf.thinkdroid.pdf.render.TextObj;
import com.tf.thinkdroid.pdf.render.XYPoint;
import com.tf.thinkdroid.pdf.render.XYRect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

/**
 * Lays out a page's text for search, selection, links and reading view: characters grouped into
 * words, lines (by baseline) and blocks (lines close below each other). The page text has one
 * CharObj per character; words are separated by a space and lines by a newline, so an ObjRange
 * indexes both. All boxes are in user units (page pixels at the user dpi).
 */
public class Blocker {
	/**
	 * These type codes tag BlockObj and PageRect entries, so callers can tell text, image and link
	 * results apart.
	 */
	public static final int TYPE_TEXT = 0, TYPE_IMAGE = 1, TYPE_LINK_GOTO = 3, TYPE_LINK_URI = 4;

	private final CpdfRender render;
	private final int width, height;
	private final Vector<TextObj> textObjs = new Vector<TextObj>();
	private final Vector<PathObj> pathObjs = new Vector<PathObj>();
	private final Vector<ImageObj> imageObjs = new Vector<ImageObj>();
	private final ArrayList<CharObj> chars = new ArrayList<CharObj>();
	private final Vector<TextLineObj> lines = new Vector<TextLineObj>();
	private final Vector<BlockObj> blocks = new Vector<BlockObj>();
	private Vector reflowBlocks = new Vector();
	private Vector reflowAnnotationBlocks = new Vector();
	/**
	 * Stays null until getLinkSpans has run, and getLinkRects returns null in that state.
	 */
	private Vector linkRects;
	/**
	 * Starts empty, so search and makeCharValArray find nothing before makeBlocks has run.
	 */
	private String pageText = "";
	/**
	 * Set by makeBlocks at its end; callers can also change it through setFinished.
	 */
	private boolean finished;

	public Blocker(CpdfRender render, int width, int height) {
		this.render = render;
		this.width = width;
		this.height = height;
	}

	/**
	 * Objects whose text is only whitespace are dropped, so they never produce characters or
	 * lines.
	 */
	public void addTextObj(TextObj obj) {
		if (!obj.text.trim().isEmpty())
			textObjs.addElement(obj);
	}

	public void addPath(PathObj obj) {
		pathObjs.addElement(obj);
	}

	public void addImage(ImageObj obj) {
		imageObjs.addElement(obj);
	}

	/**
	 * Path objects are collected but not returned here.
	 */
	public Vector getObjs() {
		Vector v = new Vector(textObjs);
		v.addAll(imageObjs);
		return v;
	}

	public boolean isFinished() {
		return finished;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	public void recycleObjs() {
		textObjs.clear();
		pathObjs.clear();
		imageObjs.clear();
		chars.clear();
		lines.clear();
		blocks.clear();
		reflowBlocks.clear();
	}

	public void clearBitmaps() {
		for (ImageObj i : imageObjs)
			i.clearBitmaps();
	}

	/**
	 * Builds characters, words, lines, blocks and the page text from the added objects.
	 */
	public void makeBlocks(CpdfRender render) {
		// First pass: one CharObj per character of every text object, in the order the objects
		// were added.
		ArrayList<CharObj> all = new ArrayList<CharObj>();
		ArrayList<Float> sizes = new ArrayList<Float>();
		for (TextObj t : textObjs) {
			XYRect b = t.userBBox;
			// Text counts as upright when it has no direction, or its direction points right with
			// almost no vertical part. Only then are per-character x positions taken from xs and
			// advances.
			boolean upright = t.dir == null || (Math.abs(t.dir[1]) < 0.01f && t.dir[0] > 0);
			for (int i = 0; i < t.text.length(); i++) {
				char c = t.text.charAt(i);
				CharObj ch;
				if (upright) {
					// Each upright char spans from its x to x plus its advance, at least 1 unit
					// wide. For example, x=10.4 with advance 0.2 gives x0=10 and
					// x1=round(11.4)=11.
					int x0 = Math.round(t.xs[i]), x1 = Math.round(t.xs[i] + Math.max(t.advances[i], 1));
					ch = new CharObj(c, x0, b.y, Math.max(x1, x0 + 1), b.y + b.height, Math.round(t.ys[i]));
				} else {
					// Other text gives every char the whole object's box, so such chars overlap
					// one another.
					ch = new CharObj(c, b.x, b.y, b.x + b.width, b.y + b.height, Math.round(t.ys[i]));
				}
				all.add(ch);
				sizes.add(t.fontSize);
			}
		}
		// lines: characters sorted by baseline, then split where the baseline jumps
		final ArrayList<CharObj> sorted = new ArrayList<CharObj>(all);
		Collections.sort(sorted, new Comparator<CharObj>() {
			public int compare(CharObj a, CharObj b) {
				return a.baseline != b.baseline ? a.baseline - b.baseline : a.xBegin - b.xBegin;
			}
		});
		ArrayList<ArrayList<CharObj>> lineChars = new ArrayList<ArrayList<CharObj>>();
		ArrayList<CharObj> cur = null;
		int curBase = Integer.MIN_VALUE;
		for (CharObj ch : sorted) {
			// The baseline tolerance is a third of the char height, at least 2. A 12-high char
			// joins the current line when its baseline is within 4 of that line's first baseline.
			int tol = Math.max(2, (ch.yEnd - ch.yBegin) / 3);
			if (cur == null || Math.abs(ch.baseline - curBase) > tol) {
				cur = new ArrayList<CharObj>();
				lineChars.add(cur);
				curBase = ch.baseline;
			}
			cur.add(ch);
		}
		StringBuilder text = new StringBuilder();
		// chars and lines are rebuilt from scratch, so makeBlocks can run again on the same
		// objects.
		chars.clear();
		lines.clear();
		for (ArrayList<CharObj> lc : lineChars) {
			Collections.sort(lc, new Comparator<CharObj>() {
				public int compare(CharObj a, CharObj b) {
					return a.xBegin - b.xBegin;
				}
			});
			TextLineObj line = new TextLineObj();
			WordObj word = null;
			CharObj prev = null;
			// Every line after the first begins with a newline separator placed after the previous
			// line's last char. This keeps indexes in chars and pageText identical.
			if (text.length() > 0) {
				CharObj last = chars.get(chars.size() - 1);
				addSeparator(text, '\n', last);
			}
			for (CharObj ch : lc) {
				int h = ch.yEnd - ch.yBegin;
				boolean space = Character.isWhitespace(ch.value);
				// Whitespace chars are not stored. They only end the current word, and the
				// separator added before the next word stands in for them.
				if (space) {
					word = null;
					continue;
				}
				// A horizontal gap of more than a fifth of the char height starts a new word: with
				// h=10, a gap of 3 splits the word and a gap of 2 does not.
				if (word != null && prev != null && ch.xBegin - prev.xEnd > h / 5)
					word = null;
				if (word == null) {
					// Every word after the first gets a space separator after the previous char,
					// again keeping text and chars aligned.
					if (line.firstWord != null)
						addSeparator(text, ' ', prev);
					word = new WordObj(ch.xBegin, ch.yBegin, ch.xEnd, ch.yEnd, ch.baseline, h);
					word.firstChar = ch;
					line.addWord(word);
				} else {
					// Chars of one word are linked through nextChar. The line's right edge is
					// widened here because addWord only runs when a new word starts.
					word.lastChar.nextChar = ch;
					word.xEnd = Math.max(word.xEnd, ch.xEnd);
					word.yBegin = Math.min(word.yBegin, ch.yBegin);
					word.yEnd = Math.max(word.yEnd, ch.yEnd);
					line.xEnd = Math.max(line.xEnd, word.xEnd);
				}
				word.lastChar = ch;
				ch.line = line;
				chars.add(ch);
				text.append(ch.value);
				prev = ch;
			}
			// The line's baseline is its first word's. Text objects are attached when their box
			// overlaps the line vertically and their first baseline is within a tolerance based on
			// the line height.
			if (line.firstWord != null) {
				line.baseline = line.firstWord.baseline;
				for (TextObj t : textObjs)
					if (t.userBBox.y < line.yEnd && t.userBBox.y + t.userBBox.height > line.yBegin
							&& Math.abs(Math.round(t.ys[0]) - line.baseline) <= Math.max(2, (line.yEnd - line.yBegin) / 3))
						line.textObjs.addElement(t);
				lines.addElement(line);
			} else if (text.length() > 0 && text.charAt(text.length() - 1) == '\n') {
				text.setLength(text.length() - 1);
				chars.remove(chars.size() - 1);
			}
		}
		pageText = text.toString();
		// blocks: a line joins the block above when it is close below and overlaps it sideways
		blocks.clear();
		BlockObj block = null;
		TextLineObj prevLine = null;
		for (TextLineObj line : lines) {
			int h = line.yEnd - line.yBegin;
			// A new block starts when the gap below the previous line exceeds this line's height,
			// or when the line does not overlap the block's x range. For example, a line height of
			// 12 with a gap of 15 splits the block.
			if (block == null || line.yBegin - prevLine.yEnd > h || line.xBegin > block.xEnd || line.xEnd < block.xBegin) {
				BlockObj b = new BlockObj(line.xBegin, line.yBegin, line.xEnd, line.yEnd, 0, 0xffffffff, TYPE_TEXT, 0);
				// Text blocks are chained in layout order through nextBlock and prevBlock; image
				// blocks are not chained.
				if (block != null) {
					block.nextBlock = b;
					b.prevBlock = block;
				}
				block = b;
				blocks.addElement(block);
			}
			block.AddTextLine(line);
			prevLine = line;
		}
		// Each image becomes its own block holding one ImageColl.
		for (ImageObj img : imageObjs) {
			XYRect r = img.userBBox;
			BlockObj b = new BlockObj(r.x, r.y, r.x + r.width, r.y + r.height, 0, 0xffffffff, TYPE_IMAGE, 0);
			b.AddObj(new ImageColl(img));
			blocks.addElement(b);
		}
		// The final order is top to bottom, then left to right, with text and image blocks mixed;
		// makeReflowBlocks lays them out in this order.
		Collections.sort(blocks, new Comparator<BlockObj>() {
			public int compare(BlockObj a, BlockObj b) {
				return a.yBegin != b.yBegin ? a.yBegin - b.yBegin : a.xBegin - b.xBegin;
			}
		});
		finished = true;
	}

	/**
	 * Separator chars are zero-width boxes at the right edge of the char they follow, and they
	 * belong to its line.
	 */
	private void addSeparator(StringBuilder text, char c, CharObj after) {
		CharObj sep = new CharObj(c, after.xEnd, after.yBegin, after.xEnd, after.yEnd, after.baseline);
		sep.line = after.line;
		chars.add(sep);
		text.append(c);
	}

	public String makeCharValArray() {
		return pageText;
	}

	public Vector getBlocks() {
		return blocks;
	}

	/**
	 * The matches of a word or phrase as PageRects (one rect per line part). upcase: ignore case;
	 * exact: whole words only.
	 */
	public Vector makeSearchRects(String searchStr, boolean bUpcaseText, boolean bExactMatch, boolean bReflowLayout) {
		Vector result = new Vector();
		if (searchStr == null || searchStr.length() == 0)
			return result;
		// Case folding is done one char at a time on both strings, so every index found still
		// matches chars; String.toUpperCase can change a string's length.
		String text = bUpcaseText ? upcaseChars(pageText) : pageText;
		String s = bUpcaseText ? upcaseChars(searchStr) : searchStr;
		int from = 0, i;
		while ((i = text.indexOf(s, from)) >= 0) {
			int end = i + s.length() - 1;
			// For a whole-word match, the chars just before and after must not be letters or
			// digits, and separators count as boundaries. For example, "an" in "can an" matches
			// only at index 4.
			boolean whole = (i == 0 || !Character.isLetterOrDigit(text.charAt(i - 1)))
					&& (end + 1 >= text.length() || !Character.isLetterOrDigit(text.charAt(end + 1)));
			if (!bExactMatch || whole)
				result.addElement(getPageRectFromObjRange(new ObjRange(i, end), bReflowLayout, false));
			// The search resumes one char later, so overlapping matches are reported: "aa" in
			// "aaa" is found at 0 and at 1.
			from = i + 1;
		}
		return result;
	}

	private static String upcaseChars(String str) {
		char[] a = str.toCharArray();
		for (int k = 0; k < a.length; k++)
			a[k] = Character.toUpperCase(a[k]);
		return new String(a);
	}

	/**
	 * Reads the reflow box. CharObj starts it equal to the page box, so both are the same until
	 * the reflow fields are written.
	 */
	private XYRect box(CharObj c, boolean reflow) {
		return reflow ? new XYRect(c.reflowXBegin, c.reflowYBegin, c.reflowXEnd - c.reflowXBegin, c.reflowYEnd - c.reflowYBegin)
				: new XYRect(c.xBegin, c.yBegin, c.xEnd - c.xBegin, c.yEnd - c.yBegin);
	}

	/**
	 * The boxes of a range of the page text, joined per line, with the text itself.
	 */
	public PageRect getPageRectFromObjRange(ObjRange range, boolean bReflowLayout, boolean bAddHyphens) {
		if (range == null || chars.isEmpty())
			return null;
		// Start and end are ordered and clamped to the char list, so a reversed or overshooting
		// range still works: (5, 2) over 4 chars gives 2 to 3.
		int start = Math.max(0, Math.min(range.start, range.end));
		int end = Math.min(chars.size() - 1, Math.max(range.start, range.end));
		Vector rects = new Vector();
		Vector baselines = new Vector();
		XYRect cur = null;
		TextLineObj curLine = null;
		for (int i = start; i <= end; i++) {
			CharObj c = chars.get(i);
			// separators between words and lines have no reflow box of their own
			if (c.value == '\n' || c.value == ' ')
				continue;
			XYRect b = box(c, bReflowLayout);
			// Consecutive chars on one line are unioned into one rect. A new line starts a new
			// rect, and its baseline is stored as a one-element array.
			if (cur != null && c.line == curLine) {
				cur.union(b);
			} else {
				cur = b;
				curLine = c.line;
				rects.addElement(cur);
				baselines.addElement(new int[] { c.baseline });
			}
		}
		if (rects.isEmpty())
			return null;
		// The text comes from pageText at the same indexes and therefore includes the separators.
		return new PageRect(rects, baselines, pageText.substring(start, end + 1), TYPE_TEXT);
	}

	public PageRect getPageRectFromTextRects(Vector userRects, boolean bReflowLayout, boolean bAddHyphens) {
		if (userRects == null || userRects.isEmpty())
			return null;
		XYRect r = (XYRect) userRects.firstElement();
		// Only the first rect is used. Its top-left and bottom-right corners each select the char
		// they hit, and a hit is required.
		ObjRange range = getObjRangeFromPoints(new Point(r.x, r.y), new Point(r.x + r.width, r.y + r.height), false,
				bAddHyphens, true);
		return range != null ? getPageRectFromObjRange(range, bReflowLayout, bAddHyphens) : null;
	}

	public PageRect getPageRectFromImageRects(Vector userRects, boolean bReflowLayout) {
		if (userRects == null || userRects.isEmpty())
			return null;
		Vector rects = new Vector();
		for (Object o : userRects) {
			XYRect r = (XYRect) o;
			// In reflow mode only the top-left corner is moved; width and height keep their page
			// size.
			XYPoint p = bReflowLayout ? getReflowPoint(r.x, r.y) : new XYPoint(r.x, r.y);
			rects.addElement(new XYRect(p.x, p.y, r.width, r.height));
		}
		return new PageRect(rects, null, TYPE_IMAGE);
	}

	/**
	 * A linear scan for the char closest to (x, y). Newline separators never qualify, and spaces
	 * are skipped only in reflow mode. It returns -1 when no char qualifies.
	 */
	private int nearestChar(int x, int y, boolean mustIntersect, boolean reflow) {
		int best = -1;
		long bestD = Long.MAX_VALUE;
		for (int i = 0; i < chars.size(); i++) {
			CharObj c = chars.get(i);
			if (c.value == '\n' || (reflow && c.value == ' '))
				continue;
			int xb = reflow ? c.reflowXBegin : c.xBegin, xe = reflow ? c.reflowXEnd : c.xEnd;
			int yb = reflow ? c.reflowYBegin : c.yBegin, ye = reflow ? c.reflowYEnd : c.yEnd;
			// On each axis the distance is 0 when the point lies within the box, otherwise the gap
			// to the nearer edge.
			int dx = x < xb ? xb - x : x > xe ? x - xe : 0;
			int dy = y < yb ? yb - y : y > ye ? y - ye : 0;
			if (mustIntersect && (dx != 0 || dy != 0))
				continue;
			// Vertical distance weighs four times as much as horizontal, so chars on the same line
			// are preferred. For example, dx=10, dy=0 gives 100, while dx=0, dy=6 gives 144. Using
			// long avoids overflow.
			long d = (long) dy * dy * 4 + (long) dx * dx;
			if (d < bestD) {
				bestD = d;
				best = i;
			}
		}
		return best;
	}

	public ObjRange getObjRangeFromPoints(Point p0, Point p1, boolean bReflowLayout, boolean bAddHyphens,
			boolean bMustIntersect) {
		int a = nearestChar(p0.x, p0.y, bMustIntersect, bReflowLayout);
		int b = nearestChar(p1.x, p1.y, bMustIntersect, bReflowLayout);
		if (a < 0 || b < 0)
			return null;
		// The range is ordered whatever order the points came in, so dragging backwards selects
		// the same text.
		return new ObjRange(Math.min(a, b), Math.max(a, b));
	}

	public boolean isTextAtPoint(Point p, boolean bReflowLayout) {
		return nearestChar(p.x, p.y, true, bReflowLayout) >= 0;
	}

	public BlockObj getImageBlockObjFromPoint(Point p, boolean bReflowLayout) {
		for (BlockObj b : blocks)
			if (b.type == TYPE_IMAGE && p.x >= b.xBegin && p.x <= b.xEnd && p.y >= b.yBegin && p.y <= b.yEnd)
				return b;
		return null;
	}

	public XYPoint getScrollOffset(ObjRange range, boolean bReflowLayout) {
		if (range == null || chars.isEmpty())
			return new XYPoint();
		// Uses the range's start char, clamped to the list; a null range or an empty list gives
		// the origin.
		CharObj c = chars.get(Math.max(0, Math.min(range.start, chars.size() - 1)));
		return bReflowLayout ? new XYPoint(c.reflowXBegin, c.reflowYBegin) : new XYPoint(c.xBegin, c.yBegin);
	}

	/**
	 * Where a page point lies in the reading-view layout.
	 */
	public XYPoint getReflowPoint(int x, int y) {
		for (Object o : reflowBlocks) {
			ReflowBlockObj rb = (ReflowBlockObj) o;
			if (rb.objs.isEmpty() || !(rb.objs.firstElement() instanceof TextLineObj))
				continue;
			BlockObj src = sourceOf(rb);
			// Only reflow blocks whose first object is a text line are checked, and the first
			// whose source block spans y decides the mapping. Points outside every such block are
			// returned unchanged. As an example, scale 3/2 with translate (10, 20) maps (40, 60)
			// to (70, 110).
			if (src != null && y >= src.yBegin && y <= src.yEnd)
				return new XYPoint(x * rb.scaleNumerator / rb.scaleDenominator + rb.translateX,
						y * rb.scaleNumerator / rb.scaleDenominator + rb.translateY);
		}
		return new XYPoint(x, y);
	}

	/**
	 * Links a reflow block back to the page block that contains the same first object.
	 */
	private BlockObj sourceOf(ReflowBlockObj rb) {
		Object first = rb.objs.firstElement();
		for (BlockObj b : blocks)
			if (b.objs.contains(first))
				return b;
		return null;
	}

	/**
	 * Lays the blocks out one below the other from (xStart, yStart), each scaled to the target
	 * width with its line height kept between the limits. Returns the height used.
	 */
	public int makeReflowBlocks(int xStart, int yStart, int targetWidth, int minBlockHeight, int minLineHeight,
			int maxLineHeight, int reflowParam) {
		// Each call replaces the previous layout.
		reflowBlocks = new Vector();
		int y = yStart;
		for (BlockObj b : blocks) {
			// The width is at least 1, so the scale below never divides by zero.
			int bw = Math.max(1, b.xEnd - b.xBegin);
			int lineH = 1;
			for (Object o : b.objs)
				if (o instanceof TextLineObj)
					lineH = Math.max(lineH, ((TextLineObj) o).yEnd - ((TextLineObj) o).yBegin);
			// The scale starts as target width over block width, then is replaced when the scaled
			// line height leaves the limits. For example, a 300-wide block into 600 doubles a
			// 20-high line to 40; with a maximum of 30, the scale becomes 30/20.
			int num = targetWidth, den = bw;
			if (lineH * num / den > maxLineHeight && maxLineHeight > 0) {
				num = maxLineHeight;
				den = lineH;
			}
			// The minimum check runs last and only for text blocks, so it wins when both limits
			// apply. A limit of 0 or less turns that check off.
			if (lineH * num / den < minLineHeight && minLineHeight > 0 && b.type == TYPE_TEXT) {
				num = minLineHeight;
				den = lineH;
			}
			ReflowBlockObj rb = new ReflowBlockObj(b.backgroundColor, b.type);
			rb.scaleNumerator = num;
			rb.scaleDenominator = den;
			// The shift is chosen so the block's top-left corner lands at (xStart, y) after
			// scaling, up to integer rounding.
			rb.translateX = xStart - b.xBegin * num / den;
			rb.translateY = y - b.yBegin * num / den;
			for (Object o : b.objs) {
				if (o instanceof TextLineObj)
					rb.AddTextLine((TextLineObj) o);
				else if (o instanceof ImageColl)
					rb.AddImageColl((ImageColl) o);
			}
			rb.xBegin = xStart;
			rb.yBegin = y;
			rb.xEnd = xStart + bw * num / den;
			// Every block is at least minBlockHeight tall in the layout.
			rb.yEnd = y + Math.max(minBlockHeight, (b.yEnd - b.yBegin) * num / den);
			reflowBlocks.addElement(rb);
			// The next block starts after a gap of half the scaled line height, at least 2. The
			// returned height therefore includes the gap after the last block.
			y = rb.yEnd + Math.max(2, lineH * num / den / 2);
		}
		return y - yStart;
	}

	public Vector getReflowBlocks() {
		return reflowBlocks;
	}

	/**
	 * Annotations are not shown in the reading view (editing them is switched off).
	 */
	public void makeReflowAnnotationBlocks(int pageNum, int targetWidth, int minBlockHeight) {
		reflowAnnotationBlocks = new Vector();
	}

	public Vector getReflowAnnotationBlocks() {
		return reflowAnnotationBlocks;
	}

	/**
	 * The page's link annotations as PageRects: type 3 go-to (link) or 4 URI (str).
	 */
	public void getLinkSpans(int pageNum, CpdfRender render) {
		// Rebuilds the link list from the render's current links, converting each link's corners
		// with pageNum.
		Vector rects = new Vector();
		Links links = render.getLinks();
		for (int i = 0; links != null && i < links.getNumLinks(); i++) {
			Link link = links.getLink(i);
			LinkAction a = link.getAction();
			// Missing or invalid actions are skipped, and only go-to and URI actions are kept.
			if (a == null || !a.isValid())
				continue;
			XYPoint p0 = render.cvtUserToDev(link.getX1(), link.getY1(), pageNum);
			XYPoint p1 = render.cvtUserToDev(link.getX2(), link.getY2(), pageNum);
			Vector r = new Vector();
			// Corners may come in either order, so the rect is normalised to a top-left origin
			// with a positive size.
			r.addElement(new XYRect(Math.min(p0.x, p1.x), Math.min(p0.y, p1.y), Math.abs(p1.x - p0.x), Math.abs(p1.y - p0.y)));
			if (a instanceof LinkGoTo)
				rects.addElement(new PageRect(r, null, (LinkGoTo) a, TYPE_LINK_GOTO));
			else if (a instanceof LinkURI)
				rects.addElement(new PageRect(r, null, ((LinkURI) a).getURI(), TYPE_LINK_URI));
		}
		linkRects = rects;
	}

	public Vector getLinkRects(int pageNum, boolean bReflowLayout) {
		if (linkRects == null)
			return null;
		Vector v = new Vector();
		// In page mode the stored PageRects are returned as they are. In reflow mode each gets a
		// new single rect built from its first rect, with only the top-left moved.
		for (Object o : linkRects) {
			PageRect pr = (PageRect) o;
			if (!bReflowLayout) {
				v.addElement(pr);
				continue;
			}
			XYRect r = (XYRect) pr.rects.firstElement();
			XYPoint p = getReflowPoint(r.x, r.y);
			Vector rr = new Vector();
			rr.addElement(new XYRect(p.x, p.y, r.width, r.height));
			// link is set for go-to entries and str for URI entries, so this check picks the
			// matching constructor.
			v.addElement(pr.link != null ? new PageRect(rr, null, pr.link, pr.type) : new PageRect(rr, null, pr.str, pr.type));
		}
		return v;
	}
}
