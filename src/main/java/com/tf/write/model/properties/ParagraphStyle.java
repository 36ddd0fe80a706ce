/*
 * A paragraph style that keeps its next-style, run and paragraph property settings as ints in the
 * inherited map, each defaulting to -1, and reports type 0.
 */
package com.tf.write.model.properties;

public class ParagraphStyle extends Style implements CharacterSupportedStyle, ParagraphSupportedStyle, ListSupportedStyle {

	public static final Key NEXT = new Key("next", -1);
	public static final Key RUN_PROPERTIES = new Key("rPr", -1);
	public static final Key PARAGRAPH_PROPERTIES = new Key("pPr", -1);

	@Override
	public int getParagraphProperties(boolean defaults) {
		// When unset, defaults false unboxes null and throws NullPointerException, while defaults
		// true gives -1.
		return (int)get(PARAGRAPH_PROPERTIES, defaults);
	}

	@Override
	public int getRunProperties(boolean defaults) {
		// Follows the same unboxing rule as getParagraphProperties.
		return (int)get(RUN_PROPERTIES, defaults);
	}

	/**
	 * Paragraph style type.
	 */
	@Override
	public int getType() {
		return 0;
	}

	/**
	 * @param next
	 */
	public void setNext(int next) {
		put(NEXT, next);
	}

	@Override
	public void setParagraphProperties(int properties) {
		put(PARAGRAPH_PROPERTIES, properties);
	}

	@Override
	public void setRunProperties(int properties) {
		put(RUN_PROPERTIES, properties);
	}
}
