/*
 * Declares what a styled document adds: character and paragraph attributes over a range, a logical
 * style at a position, and the paragraph or character element at a position.
 */
package com.tf.show.doc.text;

/**
 * A document with character and paragraph attributes and logical styles.
 */
public interface StyledDocument extends Document {

	void setCharacterAttributes(int offset, int length, AttributeSet s, boolean replace);

	void setParagraphAttributes(int offset, int length, AttributeSet s, boolean replace);

	void setLogicalStyle(int pos, Style s);

	Element getParagraphElement(int pos);

	Element getCharacterElement(int pos);
}
