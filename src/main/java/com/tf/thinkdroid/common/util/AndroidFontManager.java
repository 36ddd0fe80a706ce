/*
 * Font manager that returns fixed default names: Dialog for calc and show (for every locale) and
 * TimesNewRoman for write. It holds no font details and passes family names through unchanged,
 * whatever the locale.
 */
package com.tf.thinkdroid.common.util;

import com.tf.common.font.FontInfo;
import com.tf.common.font.IFontManager;

import java.util.Locale;

/**
 * A simple implementation of {@link IFontManager}
 *
 */
public class AndroidFontManager implements IFontManager {

    @Override
    public String getDefaultFontNameForCalc() {
        return "Dialog";
    }

    @Override
    public String getDefaultFontNameForShow() {
        return "Dialog";
    }

    @Override
    public String getDefaultFontNameForWrite() {
        return "TimesNewRoman";
    }

    @Override
    public FontInfo getFontInfo(String fontName) {
        // Always null, so callers must handle a missing FontInfo for every font name.
        return null;
    }

    @Override
    public String getDefaultFontNameForShow(Locale locale) {
        return "Dialog";
    }

    @Override
    public String getFamilyName(Locale locale, String familyName) {
        return familyName;
    }
}
