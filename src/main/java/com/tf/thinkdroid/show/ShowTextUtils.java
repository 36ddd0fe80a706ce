/*
 * Static helpers that reach a shape's text document through TextDocumentUtilities. They either
 * read the attributes found at offset 0 or write attributes over the whole text. Shapes without a
 * text document are skipped, and the reader returns null for them.
 */
package com.tf.thinkdroid.show;

import java.util.List;

import com.tf.drawing.IShape;
import com.tf.show.doc.text.AttributeSet;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.TextDocumentUtilities;

/**
 * Reads and sets the text attributes of whole shapes: paragraph attributes (alignment ...) or
 * character attributes (font size, colour ...).
 */
public final class ShowTextUtils {

	private ShowTextUtils() {
	}

	/**
	 * The attributes of the first paragraph, or of the first run, of the shape's text; null when
	 * the shape has no text.
	 */
	public static AttributeSet getFirstAttributeSet(IShape shape, boolean paragraph) {
		DefaultStyledDocument doc = TextDocumentUtilities.getTextDoc(shape);
		if (doc == null) {
			return null;
		}
		return paragraph ? doc.getParagraphElement(0).getAttributes() : doc.getCharacterElement(0).getAttributes();
	}

	/**
	 * Sets the attributes on all the text of each shape, as paragraph or as character attributes.
	 * Returns whether any shape had text to change.
	 */
	public static boolean setTextAttributes(List<IShape> shapes, AttributeSet attrs, boolean paragraph) {
		boolean changed = false;
		for (IShape shape : shapes) {
			DefaultStyledDocument doc = TextDocumentUtilities.getTextDoc(shape);
			if (doc != null) {
				// The length is never zero, so an empty text still gets a range of one to carry
				// the attributes.
				int length = Math.max(1, doc.getLength());
				if (paragraph) {
					doc.setParagraphAttributes(0, length, attrs, false);
				} else {
					doc.setCharacterAttributes(0, length, attrs, false);
				}
				// Any shape with a document counts as changed. Callers use a false result to skip
				// the redraw and markModified.
				changed = true;
			}
		}
		return changed;
	}
}
