/*
 * Exposes a static isCJK check that delegates to an implementation registered through
 * setFontInfoUtils. Calling isCJK before an implementation is registered throws
 * IllegalStateException.
 */
package com.tf.common.font;

public abstract class FontInfoUtils {

	private static FontInfoUtils fontInfoUtilsImpl;
	
	/**
	 * Sets the implementation; must be called before isCJK is used.
	 */
	public static void setFontInfoUtils(FontInfoUtils fontInfoUtilsImpl) {
		FontInfoUtils.fontInfoUtilsImpl = fontInfoUtilsImpl;
	}
	
	private static void checkValid() {
		if (fontInfoUtilsImpl == null) {
			throw new IllegalStateException("FontInfoUtils");
		}
	}
	
	public static boolean isCJK(FontInfo fontInfo) {
		checkValid();
		return fontInfoUtilsImpl.isCJKImpl(fontInfo);
	}
	
	protected abstract boolean isCJKImpl(FontInfo fontInfo);

}
