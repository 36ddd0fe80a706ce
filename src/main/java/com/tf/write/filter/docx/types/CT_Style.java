/*
 * Reads a style definition's type, default flag and styleId. getType maps type into a local table
 * where "character" is 0, "paragraph" 1, "table" 2 and "numbering" 3. default is an on/off flag
 * that is false when missing, and styleId is the raw text or null.
 */
package com.tf.write.filter.docx.types;

import org.xml.sax.Attributes;

/**
 * Reads the attributes of a Style element of WordprocessingML.
 */
public class CT_Style extends DocxType {

    private static final String[] STYLE_TYPES = { "character", "paragraph", "table", "numbering" };

    /** absent, the style is a paragraph style */
    public static int getType(Attributes attrs) {
        String type = value(attrs, W_NS, "type");
        // Substituting "paragraph" before the lookup keeps an absent type from falling to 0, which
        // would read as a character style.
        return toIndex(type != null ? type : "paragraph", STYLE_TYPES, null);
    }

    public static boolean getDefault(Attributes attrs) {
        return toOnOff(value(attrs, W_NS, "default"), false);
    }

    public static boolean isDefaultDefined(Attributes attrs) {
        return value(attrs, W_NS, "default") != null;
    }

    public static String getStyleId(Attributes attrs) {
        return value(attrs, W_NS, "styleId");
    }

    public static boolean isStyleIdDefined(Attributes attrs) {
        return value(attrs, W_NS, "styleId") != null;
    }
}
