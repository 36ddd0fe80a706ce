package com.tf.write.model.properties;

public class CharacterStyle extends Style implements CharacterSupportedStyle {

	public static final Key RUN_PROPERTIES = new Key("rPr", -1);

	@Override
	public int getRunProperties(boolean defaults) {
		return (int) get(RUN_PROPERTIES, defaults);
	}

	/**
	 * Character style type.
	 */
	@Override
	public int getType() {
		return 1;
	}

	@Override
	public void setRunProperties(int properties) {
		put(RUN_PROPERTIES, properties);
	}
}
