/*
 * Reads wrap settings from four attributes looked up in local tables: type in WRAP_TYPES, side in
 * WRAP_SIDES, and anchorx and anchory both in WRAP_ANCHORS. Absent or unknown values give 0, which
 * means "topAndBottom", "both" or "margin".
 */
package com.tf.write.filter.docx.types;

import org.xml.sax.Attributes;

/**
 * Reads the attributes of a Wrap element of WordprocessingML.
 */
public class CT_Wrap extends DocxType {

    private static final String[] WRAP_TYPES = { "topAndBottom", "square", "none", "tight", "through" };
    private static final String[] WRAP_SIDES = { "both", "left", "right", "largest" };
    private static final String[] WRAP_ANCHORS = { "margin", "page", "text", "char" };

    public static int getType(Attributes attrs) {
        // The null namespace makes value() match these names in any namespace, or by qualified
        // name when the parser supplies no local name.
        return toIndex(value(attrs, null, "type"), WRAP_TYPES, null);
    }

    public static int getSide(Attributes attrs) {
        return toIndex(value(attrs, null, "side"), WRAP_SIDES, null);
    }

    public static int getAnchorx(Attributes attrs) {
        return toIndex(value(attrs, null, "anchorx"), WRAP_ANCHORS, null);
    }

    public static int getAnchory(Attributes attrs) {
        return toIndex(value(attrs, null, "anchory"), WRAP_ANCHORS, null);
    }
}
