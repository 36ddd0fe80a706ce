/*
 * Base for the four style kinds. It shares name, based-on, default and id keys in the inherited
 * Properties store. The static newStyle factories turn a type word or a number into the matching
 * subclass, and each subclass reports its number through getType.
 */
package com.tf.write.model.properties;

public abstract class Style extends Properties {

	public final static Properties.Key NAME = new Properties.Key("name", null);
	public final static Properties.Key BASED_ON = new Properties.Key("basedOn", -1);
	public final static Properties.Key DEFAULT = new Properties.Key("default", false);
	public final static Properties.Key NEXT = new Properties.Key("next", null);
	public final static Properties.Key SEMI_HIDDEN = new Properties.Key("semiHidden", null);
	public final static Properties.Key UI_NAME = new Properties.Key("uiName", null);
	public final static Properties.Key TYPE = new Properties.Key("type", null);
	public final static Properties.Key STYLE_ID = new Properties.Key("styleID", null);

	/**
	 * Maps the word to a number: "character" gives 1, "table" 2 and "list" 3. Any other word, null
	 * included, falls to 0 and yields a ParagraphStyle.
	 */
	public static Style newStyle(String type) {
		return "character".equals(type)
				? newStyle(1)
				: "table".equals(type)
				? newStyle(2)
				: "list".equals(type)
				? newStyle(3)
				: newStyle(0);
	}

	// 0: paragraph, 1: character, 2: table, 3: list
	public static Style newStyle(int type) {
		// Only 0 to 3 are accepted. For example, 5 skips every case and throws
		// IllegalArgumentException with the message "unsupported style type : 5".
		switch (type) {
			case 1 : return new CharacterStyle();
			case 0 : return new ParagraphStyle();
			case 2 : return new TableStyle();
			case 3 : return new ListStyle();
		}
		throw new IllegalArgumentException("unsupported style type : " + type);
	}

	public abstract int getType();

	/**
	 * Based-on falls back to -1. The cast and unboxing need an Integer under BASED_ON.
	 */
	public int getBasedOn(boolean returnDeafaultValue) {
		return (Integer) get(BASED_ON, returnDeafaultValue);
	}

	public String getName(boolean returnDeafaultValue) {
		return (String) get(NAME, returnDeafaultValue);
	}

	/**
	 * Unboxes a Boolean. DEFAULT falls back to false.
	 */
	public boolean isDefault(boolean returnDeafaultValue) {
		return (Boolean) get(DEFAULT, returnDeafaultValue);
	}

	public void setBasedOn(int basedOn) {
		super.put(BASED_ON, basedOn);
	}

	public void setDefault(Boolean value) {
		super.put(DEFAULT, value);
	}

	public void setName(String name) {
		super.put(NAME, name);
	}

	public void setStyleId(String styleId) {
		super.put(STYLE_ID, styleId);
	}

	@Override
	public String toString() {
		return new StringBuilder().append("[style : ").append(super.toString()).append("]").toString();
	}
}
