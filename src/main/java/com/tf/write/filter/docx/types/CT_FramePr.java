/*
 * Reads every attribute of a text frame element. Sizes, spacing and offsets go through toInt;
 * dropCap, wrap, the anchors, the alignments and hRule are looked up in the constant name tables;
 * anchorLock is an on/off flag. Each getter has a presence check, so callers can apply only what
 * the frame sets.
 */
package com.tf.write.filter.docx.types;

import com.tf.write.constant.IAlign;
import com.tf.write.constant.IAnchor;
import com.tf.write.constant.IFrameValue;
import com.tf.write.constant.IHeightRule;
import org.xml.sax.Attributes;

/**
 * Reads the attributes of a FramePr element of WordprocessingML.
 */
public class CT_FramePr extends DocxType {

    public static int getDropCap(Attributes attrs) {
        // Looked up in IFrameValue.DROP_CAP_NAMES.
        return toIndex(value(attrs, W_NS, "dropCap"), IFrameValue.DROP_CAP_NAMES, null);
    }

    public static boolean isDropCapDefined(Attributes attrs) {
        return value(attrs, W_NS, "dropCap") != null;
    }

    public static int getLines(Attributes attrs) {
        // Read as a plain int with no range check here.
        return toInt(value(attrs, W_NS, "lines"));
    }

    public static boolean isLinesDefined(Attributes attrs) {
        return value(attrs, W_NS, "lines") != null;
    }

    public static int getW(Attributes attrs) {
        // w and h are both raw ints; hRule decides how h is to be applied.
        return toInt(value(attrs, W_NS, "w"));
    }

    public static boolean isWDefined(Attributes attrs) {
        return value(attrs, W_NS, "w") != null;
    }

    public static int getH(Attributes attrs) {
        return toInt(value(attrs, W_NS, "h"));
    }

    public static boolean isHDefined(Attributes attrs) {
        return value(attrs, W_NS, "h") != null;
    }

    public static int getVSpace(Attributes attrs) {
        // vSpace and hSpace are read alike, as raw ints.
        return toInt(value(attrs, W_NS, "vSpace"));
    }

    public static boolean isVSpaceDefined(Attributes attrs) {
        return value(attrs, W_NS, "vSpace") != null;
    }

    public static int getHSpace(Attributes attrs) {
        return toInt(value(attrs, W_NS, "hSpace"));
    }

    public static boolean isHSpaceDefined(Attributes attrs) {
        return value(attrs, W_NS, "hSpace") != null;
    }

    public static int getWrap(Attributes attrs) {
        // Looked up in IFrameValue.WARP_STR, the table name as it stands.
        return toIndex(value(attrs, W_NS, "wrap"), IFrameValue.WARP_STR, null);
    }

    public static boolean isWrapDefined(Attributes attrs) {
        return value(attrs, W_NS, "wrap") != null;
    }

    public static int getHAnchor(Attributes attrs) {
        // hAnchor and vAnchor share IAnchor.ANCHOR_NAME, so one anchor index means the same thing
        // on both axes.
        return toIndex(value(attrs, W_NS, "hAnchor"), IAnchor.ANCHOR_NAME, null);
    }

    public static boolean isHAnchorDefined(Attributes attrs) {
        return value(attrs, W_NS, "hAnchor") != null;
    }

    public static int getVAnchor(Attributes attrs) {
        return toIndex(value(attrs, W_NS, "vAnchor"), IAnchor.ANCHOR_NAME, null);
    }

    public static boolean isVAnchorDefined(Attributes attrs) {
        return value(attrs, W_NS, "vAnchor") != null;
    }

    public static int getX(Attributes attrs) {
        // x is an explicit offset; xAlign is a separate attribute, and both can be present at
        // once.
        return toInt(value(attrs, W_NS, "x"));
    }

    public static boolean isXDefined(Attributes attrs) {
        return value(attrs, W_NS, "x") != null;
    }

    public static int getXAlign(Attributes attrs) {
        // Horizontal and vertical alignments use separate tables, IAlign.X_ALIGN_NAME and
        // IAlign.Y_ALIGN_NAME.
        return toIndex(value(attrs, W_NS, "xAlign"), IAlign.X_ALIGN_NAME, null);
    }

    public static boolean isXAlignDefined(Attributes attrs) {
        return value(attrs, W_NS, "xAlign") != null;
    }

    public static int getY(Attributes attrs) {
        // Read like x, as a raw int.
        return toInt(value(attrs, W_NS, "y"));
    }

    public static boolean isYDefined(Attributes attrs) {
        return value(attrs, W_NS, "y") != null;
    }

    public static int getYAlign(Attributes attrs) {
        return toIndex(value(attrs, W_NS, "yAlign"), IAlign.Y_ALIGN_NAME, null);
    }

    public static boolean isYAlignDefined(Attributes attrs) {
        return value(attrs, W_NS, "yAlign") != null;
    }

    public static int getHRule(Attributes attrs) {
        // The same IHeightRule table CT_Height uses, so both give the same index for the same rule
        // name.
        return toIndex(value(attrs, W_NS, "hRule"), IHeightRule.H_RULE_NAME, null);
    }

    public static boolean isHRuleDefined(Attributes attrs) {
        return value(attrs, W_NS, "hRule") != null;
    }

    public static boolean getAnchorLock(Attributes attrs) {
        // An absent anchorLock reads as false through the fallback passed to toOnOff.
        return toOnOff(value(attrs, W_NS, "anchorLock"), false);
    }

    public static boolean isAnchorLockDefined(Attributes attrs) {
        return value(attrs, W_NS, "anchorLock") != null;
    }
}
