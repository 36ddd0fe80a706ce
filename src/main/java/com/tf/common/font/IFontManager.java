/*
 * Declares how to look up font info and family names, and the default font names for each use.
 */
package com.tf.common.font;

import java.util.Locale;

public interface IFontManager {

	public FontInfo getFontInfo(String familyName);

	public String getFamilyName(Locale locale, String familyName);

	public String getDefaultFontNameForShow();

	public String getDefaultFontNameForWrite();

	public String getDefaultFontNameForCalc();
	
	public String getDefaultFontNameForShow(Locale locale);
}
