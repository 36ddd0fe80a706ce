/*
 * Static entry point that hands every call to one IFontManager held in a static field;
 * setFontManager must run before any lookup.
 */
package com.tf.common.font;

import java.util.Locale;

/**
 * Static facade over the installed IFontManager; the platform sets one at start
 * (DependencyInjector on Android).
 */
public class FontManager {

	/**
	 * Each setFontManager call replaces this field, so the last call wins.
	 */
	private static IFontManager manager;

	private FontManager() {
	}

	public static void setFontManager(IFontManager fontManager) {
		manager = fontManager;
	}

	/**
	 * Every lookup goes through here, so a call made before setFontManager, or after it was given
	 * null, throws IllegalStateException.
	 */
	private static IFontManager get() {
		if (manager == null) {
			throw new IllegalStateException("FontManager");
		}
		return manager;
	}

	public static FontInfo getFontInfo(String familyName) {
		return get().getFontInfo(familyName);
	}

	public static String getFamilyName(Locale locale, String familyName) {
		return get().getFamilyName(locale, familyName);
	}

	public static String getDefaultFontNameForShow() {
		return get().getDefaultFontNameForShow();
	}

	public static String getDefaultFontNameForShow(Locale locale) {
		return get().getDefaultFontNameForShow(locale);
	}

	public static String getDefaultFontNameForWrite() {
		return get().getDefaultFontNameForWrite();
	}

	public static String getDefaultFontNameForCalc() {
		return get().getDefaultFontNameForCalc();
	}
}
