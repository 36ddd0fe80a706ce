/*
 * Reads a link annotation's /Rect into ordered corners, so x1<=x2 and y1<=y2 whatever order the
 * file used, and parses its action from /A or /Dest. inRect tests a point against the box, edges
 * included.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * A link annotation: its rectangle (user space, points) and action.
 */
public class Link {
	private float x1, y1, x2, y2;
	private LinkAction action;

	/**
	 * Throws when /Rect is missing or has fewer than four entries; entries that are not numbers
	 * read as 0.
	 */
	Link(PDFDict dict, String baseURI) throws SyntaxException {
		Object r = dict.lookup("/Rect");
		if (!(r instanceof PDFArray) || ((PDFArray) r).getLength() < 4)
			throw new SyntaxException("Bad annotation rectangle");
		PDFArray a = (PDFArray) r;
		x1 = Math.min(a.getNum(0), a.getNum(2));
		x2 = Math.max(a.getNum(0), a.getNum(2));
		y1 = Math.min(a.getNum(1), a.getNum(3));
		y2 = Math.max(a.getNum(1), a.getNum(3));
		action = LinkAction.parse(dict.lookup("/A"), dict.lookup("/Dest"), baseURI);
	}

	public LinkAction getAction() {
		return action;
	}

	public boolean isOk() {
		return action != null && action.isValid();
	}

	public float getX1() { return x1; }

	public float getY1() { return y1; }

	public float getX2() { return x2; }

	public float getY2() { return y2; }

	public boolean inRect(float x, float y) {
		return x >= x1 && x <= x2 && y >= y1 && y <= y2;
	}
}
