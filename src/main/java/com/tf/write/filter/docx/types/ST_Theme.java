package com.tf.write.filter.docx.types;

/**
 * A theme font of w:rFonts (asciiTheme, eastAsiaTheme...): the major or minor font of the theme,
 * for the script that the w:themeFontLang attribute of the same name gives.
 */
public enum ST_Theme {
    majorEastAsia, majorBidi, majorAscii, majorHAnsi, minorEastAsia, minorBidi, minorAscii, minorHAnsi;

    static ST_Theme fromString(String v) {
        for (ST_Theme t : values()) {
            if (t.name().equals(v)) {
                return t;
            }
        }
        return null;
    }

    public boolean isMajor() {
        return name().startsWith("major");
    }

    /** "val", "eastAsia" or "bidi": the attribute of w:themeFontLang that gives the language */
    public String getThemeFontLangKey() {
        return name().endsWith("EastAsia") ? "eastAsia" : name().endsWith("Bidi") ? "bidi" : "val";
    }
}
