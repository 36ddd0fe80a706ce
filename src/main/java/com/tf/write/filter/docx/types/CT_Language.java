/*
 * Two uses share this class. Static getters convert val, eastAsia and bidi to language ids; an
 * instance instead keeps the same three attributes as strings, filled by set and read back by key
 * through get.
 */
package com.tf.write.filter.docx.types;

import org.xml.sax.Attributes;

/**
 * Reads the attributes of a Language element of WordprocessingML.
 */
public class CT_Language extends DocxType {

    public static int getVal(Attributes attrs) {
        // Each static getter converts the string with toLangId; presence checks let callers skip
        // attributes that are absent.
        return toLangId(value(attrs, W_NS, "val"));
    }

    public static boolean isValDefined(Attributes attrs) {
        return value(attrs, W_NS, "val") != null;
    }

    public static int getEastAsia(Attributes attrs) {
        return toLangId(value(attrs, W_NS, "eastAsia"));
    }

    public static boolean isEastAsiaDefined(Attributes attrs) {
        return value(attrs, W_NS, "eastAsia") != null;
    }

    public static int getBidi(Attributes attrs) {
        return toLangId(value(attrs, W_NS, "bidi"));
    }

    public static boolean isBidiDefined(Attributes attrs) {
        return value(attrs, W_NS, "bidi") != null;
    }

    /** the val, eastAsia and bidi attributes of the document's theme font languages */
    private String[] langs = new String[3];

    public void set(Attributes attrs) {
        // Each call replaces all three; an attribute missing from attrs becomes null even if an
        // earlier set had filled it.
        langs[0] = value(attrs, W_NS, "val");
        langs[1] = value(attrs, W_NS, "eastAsia");
        langs[2] = value(attrs, W_NS, "bidi");
    }

    /**
     * @param key "val", "eastAsia" or "bidi"
     * @return the language given for it, or null
     */
    public String get(String key) {
        // Any key other than the three names returns null, as does a slot that set left empty.
        return "val".equals(key) ? langs[0] : "eastAsia".equals(key) ? langs[1] : "bidi".equals(key) ? langs[2] : null;
    }
}
