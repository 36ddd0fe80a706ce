/*
 * Static helpers turn a break element's SAX attributes into lookups in the break-type and clear
 * name tables, plus a check for whether clear was given at all.
 */
package com.tf.write.filter.docx.types;

import org.xml.sax.Attributes;

/**
 * Reads the attributes of a Br element of WordprocessingML.
 */
public class CT_Br extends DocxType {

    private static final String[] BR_TYPES = { "column", "textWrapping", "page" };
    private static final String[] BR_CLEARS = { "none", "left", "right", "all" };

    /** absent, the break is a text wrapping break */
    public static int getType(Attributes attrs) {
        String type = value(attrs, W_NS, "type");
        // Putting the default in before the lookup makes an absent type resolve exactly as an
        // explicit textWrapping would.
        return toIndex(type != null ? type : "textWrapping", BR_TYPES, null);
    }

    public static int getClear(Attributes attrs) {
        // Unlike getType, clear gets no default here, so an absent attribute goes to toIndex as
        // null.
        return toIndex(value(attrs, W_NS, "clear"), BR_CLEARS, null);
    }

    public static boolean isClearDefined(Attributes attrs) {
        return value(attrs, W_NS, "clear") != null;
    }
}
