/*
 * Reads the seven page-margin measures (top, right, bottom, left, header, footer, gutter) as ints
 * through toInt. Each getter yields 0 both for an absent attribute and for an explicit zero. For
 * that reason each getter is paired with an isXDefined check that tells the two apart.
 */
package com.tf.write.filter.docx.types;

import org.xml.sax.Attributes;

/**
 * Reads the attributes of a PageMar element of WordprocessingML.
 */
public class CT_PageMar extends DocxType {

    /**
     * A value with a unit suffix keeps its number, so "1440" gives 1440 and "72pt" gives 72;
     * negative values such as "-720" pass through, and text that is not a number gives 0.
     */
    public static int getTop(Attributes attrs) {
        return toInt(value(attrs, W_NS, "top"));
    }

    public static boolean isTopDefined(Attributes attrs) {
        return value(attrs, W_NS, "top") != null;
    }

    public static int getRight(Attributes attrs) {
        return toInt(value(attrs, W_NS, "right"));
    }

    public static boolean isRightDefined(Attributes attrs) {
        return value(attrs, W_NS, "right") != null;
    }

    public static int getBottom(Attributes attrs) {
        return toInt(value(attrs, W_NS, "bottom"));
    }

    public static boolean isBottomDefined(Attributes attrs) {
        return value(attrs, W_NS, "bottom") != null;
    }

    public static int getLeft(Attributes attrs) {
        return toInt(value(attrs, W_NS, "left"));
    }

    public static boolean isLeftDefined(Attributes attrs) {
        return value(attrs, W_NS, "left") != null;
    }

    public static int getHeader(Attributes attrs) {
        return toInt(value(attrs, W_NS, "header"));
    }

    public static boolean isHeaderDefined(Attributes attrs) {
        return value(attrs, W_NS, "header") != null;
    }

    public static int getFooter(Attributes attrs) {
        return toInt(value(attrs, W_NS, "footer"));
    }

    public static boolean isFooterDefined(Attributes attrs) {
        return value(attrs, W_NS, "footer") != null;
    }

    public static int getGutter(Attributes attrs) {
        return toInt(value(attrs, W_NS, "gutter"));
    }

    public static boolean isGutterDefined(Attributes attrs) {
        return value(attrs, W_NS, "gutter") != null;
    }
}
