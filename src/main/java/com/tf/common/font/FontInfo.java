/*
 * Immutable value holding one family name, set at construction.
 */
package com.tf.common.font;

/**
 * What the font manager knows of a font family.
 */
public class FontInfo {

	private final String familyName;

	public FontInfo(String familyName) {
		this.familyName = familyName;
	}

	public String getFamilyName() {
		return familyName;
	}
}
