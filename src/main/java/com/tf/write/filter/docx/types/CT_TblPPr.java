/*
 * Reads floating-table positioning. The four distances from surrounding text and the tblpX and
 * tblpY offsets are ints. The vertical and horizontal anchors are indexes in the shared
 * IAnchor.ANCHOR_NAME table, and tblpXSpec and tblpYSpec are indexes in IAlign.X_ALIGN_NAME and
 * IAlign.Y_ALIGN_NAME. Every getter returns 0 for an absent attribute, so each has an isXDefined
 * partner.
 */
package com.tf.write.filter.docx.types;

import com.tf.write.constant.IAlign;
import com.tf.write.constant.IAnchor;
import org.xml.sax.Attributes;

/**
 * Reads the attributes of a TblPPr element of WordprocessingML.
 */
public class CT_TblPPr extends DocxType {

    public static int getLeftFromText(Attributes attrs) {
        return toInt(value(attrs, W_NS, "leftFromText"));
    }

    public static boolean isLeftFromTextDefined(Attributes attrs) {
        return value(attrs, W_NS, "leftFromText") != null;
    }

    public static int getRightFromText(Attributes attrs) {
        return toInt(value(attrs, W_NS, "rightFromText"));
    }

    public static boolean isRightFromTextDefined(Attributes attrs) {
        return value(attrs, W_NS, "rightFromText") != null;
    }

    public static int getTopFromText(Attributes attrs) {
        return toInt(value(attrs, W_NS, "topFromText"));
    }

    public static boolean isTopFromTextDefined(Attributes attrs) {
        return value(attrs, W_NS, "topFromText") != null;
    }

    public static int getBottomFromText(Attributes attrs) {
        return toInt(value(attrs, W_NS, "bottomFromText"));
    }

    public static boolean isBottomFromTextDefined(Attributes attrs) {
        return value(attrs, W_NS, "bottomFromText") != null;
    }

    /**
     * Both anchors look up the same table, so the same word gives the same index whether it came
     * from vertAnchor or horzAnchor.
     */
    public static int getVertAnchor(Attributes attrs) {
        return toIndex(value(attrs, W_NS, "vertAnchor"), IAnchor.ANCHOR_NAME, null);
    }

    public static boolean isVertAnchorDefined(Attributes attrs) {
        return value(attrs, W_NS, "vertAnchor") != null;
    }

    public static int getHorzAnchor(Attributes attrs) {
        return toIndex(value(attrs, W_NS, "horzAnchor"), IAnchor.ANCHOR_NAME, null);
    }

    public static boolean isHorzAnchorDefined(Attributes attrs) {
        return value(attrs, W_NS, "horzAnchor") != null;
    }

    /**
     * A spec and its offset are separate attributes: when both are present, this getter and
     * getTblpX each return their own value, and nothing here decides which one applies.
     */
    public static int getTblpXSpec(Attributes attrs) {
        return toIndex(value(attrs, W_NS, "tblpXSpec"), IAlign.X_ALIGN_NAME, null);
    }

    public static boolean isTblpXSpecDefined(Attributes attrs) {
        return value(attrs, W_NS, "tblpXSpec") != null;
    }

    /**
     * Negative offsets pass through toInt unchanged, so "-115" gives -115.
     */
    public static int getTblpX(Attributes attrs) {
        return toInt(value(attrs, W_NS, "tblpX"));
    }

    public static boolean isTblpXDefined(Attributes attrs) {
        return value(attrs, W_NS, "tblpX") != null;
    }

    public static int getTblpYSpec(Attributes attrs) {
        return toIndex(value(attrs, W_NS, "tblpYSpec"), IAlign.Y_ALIGN_NAME, null);
    }

    public static boolean isTblpYSpecDefined(Attributes attrs) {
        return value(attrs, W_NS, "tblpYSpec") != null;
    }

    public static int getTblpY(Attributes attrs) {
        return toInt(value(attrs, W_NS, "tblpY"));
    }

    public static boolean isTblpYDefined(Attributes attrs) {
        return value(attrs, W_NS, "tblpY") != null;
    }
}
