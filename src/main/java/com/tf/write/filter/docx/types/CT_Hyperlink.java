/*
 * Reads a hyperlink element's attributes as raw strings, each with a presence check: anchor,
 * target frame, tooltip and document location from W_NS, and the relationship id from R_NS.
 */
package com.tf.write.filter.docx.types;

import org.xml.sax.Attributes;

/**
 * Reads the attributes of a Hyperlink element of WordprocessingML.
 */
public class CT_Hyperlink extends DocxType {

    public static String getAnchor(Attributes attrs) {
        // Returned as written, without decoding or lookup.
        return value(attrs, W_NS, "anchor");
    }

    public static boolean isAnchorDefined(Attributes attrs) {
        return value(attrs, W_NS, "anchor") != null;
    }

    public static String getTgtFrame(Attributes attrs) {
        return value(attrs, W_NS, "tgtFrame");
    }

    public static boolean isTgtFrameDefined(Attributes attrs) {
        return value(attrs, W_NS, "tgtFrame") != null;
    }

    public static String getTooltip(Attributes attrs) {
        return value(attrs, W_NS, "tooltip");
    }

    public static boolean isTooltipDefined(Attributes attrs) {
        return value(attrs, W_NS, "tooltip") != null;
    }

    /**
     * Kept apart from anchor; both may be present.
     */
    public static String getDocLocation(Attributes attrs) {
        return value(attrs, W_NS, "docLocation");
    }

    public static boolean isDocLocationDefined(Attributes attrs) {
        return value(attrs, W_NS, "docLocation") != null;
    }

    public static String getId(Attributes attrs) {
        // Only this attribute comes from R_NS; a link may carry it, anchor, or both.
        return value(attrs, R_NS, "id");
    }

    public static boolean isIdDefined(Attributes attrs) {
        // Callers test this to tell a relationship link from one that only has an anchor.
        return value(attrs, R_NS, "id") != null;
    }
}
