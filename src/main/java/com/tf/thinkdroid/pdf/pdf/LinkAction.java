/*
 * Base of link actions. parse turns the /A dictionary or /Dest value of an annotation or outline
 * entry into a LinkGoTo or LinkURI, or into null when neither applies.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * A link or outline action. Kinds: 1 go to (LinkGoTo), 4 URI (LinkURI), 0 others.
 */
public abstract class LinkAction {
	public static final int GOTO = 1;
	public static final int URI = 4;

	public abstract int getKind();

	public abstract boolean isValid();

	/**
	 * The action of an /A dictionary or a bare /Dest, or null.
	 */
	static LinkAction parse(Object action, Object dest, String baseURI) {
		// A /Dest value takes priority over /A.
		if (dest != null)
			return new LinkGoTo(dest);
		if (!(action instanceof PDFDict))
			return null;
		PDFDict a = (PDFDict) action;
		Object s = a.lookup("/S");
		// /S values are compared by identity, which relies on names being interned strings as the
		// lexer produces them.
		if (s == "/GoTo")
			return new LinkGoTo(a.lookup("/D"));
		if (s == "/URI") {
			Object uri = a.lookup("/URI");
			if (uri instanceof PDFString) {
				String u = ((PDFString) uri).getString();
				// A URI with no colon is made relative to baseURI: 'doc.html' with base 'dir/'
				// becomes 'dir/doc.html'.
				if (baseURI != null && u.indexOf(':') < 0)
					u = baseURI + u;
				return new LinkURI(u);
			}
		}
		return null;
	}
}
