/*
 * A list style whose paragraph property setting is one int in the inherited map, reporting type 3.
 */
package com.tf.write.model.properties;

public class ListStyle extends Style implements ParagraphSupportedStyle, ListSupportedStyle {
	public static final Key PARAGRAPH_PROPERTIES = new Key("pPr", -1);

	@Override
	public int getParagraphProperties(boolean defaults) {
		// When unset with defaults false, null is unboxed and throws.
		return (int)get(PARAGRAPH_PROPERTIES, defaults);
	}

	/**
	 * List style type.
	 */
	@Override
	public int getType() {
		return 3;
	}

	@Override
	public void setParagraphProperties(int properties) {
		put(PARAGRAPH_PROPERTIES, properties);
	}
}
