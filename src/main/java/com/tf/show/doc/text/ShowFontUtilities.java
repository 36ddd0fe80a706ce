/*
 * Font helpers for slides: a locale-type test for characters, a CJK check for named fonts, and
 * theme typeface lookup that climbs the slide hierarchy.
 */
package com.tf.show.doc.text;

import com.tf.common.font.FontInfo;
import com.tf.common.font.FontInfoUtils;
import com.tf.common.font.FontManager;
import com.tf.common.i18n.CharacterType;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ThemeFontFace;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;

public class ShowFontUtilities {
	public static boolean isCharCJK(char c) {
		byte type = CharacterType.getLocaleType(c);
		// Types 0, 2 and 3 count as non-CJK, and every other locale type counts as CJK.
		return type == 0 || type == 2
				|| type == 3 ? false : true;
	}
	
	public static boolean isCJKFont(String f) {
		FontInfo fontInfo = FontManager.getFontInfo(f);
		// A font unknown to FontManager is treated as non-CJK.
		return fontInfo != null ? FontInfoUtils.isCJK(fontInfo) : false;
	}
	
	/**
	 * Gets the theme font typeface, falling back recursively to the parent slide,
	 * and registers a found font name in the document.
	 */
	public static String getFontNameStyle(ShowDoc doc, Slide slide, ThemeFontFace thiff, String ft) {
		String fontTypeface = doc.getTheme(slide.getThemeKey()).getFontTypeface(thiff, ft);
		
		// Recurses into the parent only when nothing was found and the slide is not a master, so a
		// master with no typeface yields null.
		if (fontTypeface == null && slide.isMaster() == false) {
			Slide master = doc.getParent(slide);
			
			fontTypeface = getFontNameStyle(doc, master, thiff, ft);
		} else if (fontTypeface != null) {
			int index = doc.getFontIndex(fontTypeface);
			
			// A result of -1 means the name is not yet in the document's font list.
			if(index == -1){
				doc.addFontName(fontTypeface);
			}
		}
		
		return fontTypeface;
	}
}
