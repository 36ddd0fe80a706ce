/*
 * Style that supplies paragraph and run properties through two keys. Each key holds an integer id
 * rather than a properties object, and the id is looked up in the PropertiesPool, as
 * WriteDefaultStyles does when it builds the default balloon style.
 */
package com.tf.write.model.properties;

public class BalloonStyle extends Style implements CharacterSupportedStyle, ParagraphSupportedStyle {

	/** 말풍선 문단의 paragraph property */
	public static final Key PARAGRAPH_PROPERTIES = new Key("pPr", -1);

	/** 말풍선 문단의 run property */
	public static final Key RUN_PROPERTIES = new Key("rPr", -1);

	/** {@inheritDoc} */
	public int getType() {
		return 4;
	}

	/** {@inheritDoc} */
	public int getParagraphProperties(boolean fromStyle) {
		return (Integer) get(PARAGRAPH_PROPERTIES, fromStyle);
	}

	/** {@inheritDoc} */
	public void setParagraphProperties(int id) {
		put(PARAGRAPH_PROPERTIES, id);
	}

	/** {@inheritDoc} */
	public int getRunProperties(boolean fromStyle) {
		return (Integer) get(RUN_PROPERTIES, fromStyle);
	}

	/** {@inheritDoc} */
	public void setRunProperties(int id) {
		put(RUN_PROPERTIES, id);
	}

}
