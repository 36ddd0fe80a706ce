/*
 * Reads a paragraph indentation element. Each of left, right, hanging and firstLine has a plain
 * form and a Chars form, all read as ints with their own presence checks, so a caller can tell
 * which form the element actually gave.
 */
package com.tf.write.filter.docx.types;

import org.xml.sax.Attributes;

/**
 * Reads the attributes of a Ind element of WordprocessingML.
 */
public class CT_Ind extends DocxType {

    public static int getLeft(Attributes attrs) {
        // Read as a raw int with no unit conversion here.
        return toInt(value(attrs, W_NS, "left"));
    }

    public static boolean isLeftDefined(Attributes attrs) {
        return value(attrs, W_NS, "left") != null;
    }

    public static int getLeftChars(Attributes attrs) {
        // The Chars form is read separately; this class does not combine it with left.
        return toInt(value(attrs, W_NS, "leftChars"));
    }

    public static boolean isLeftCharsDefined(Attributes attrs) {
        return value(attrs, W_NS, "leftChars") != null;
    }

    public static int getRight(Attributes attrs) {
        return toInt(value(attrs, W_NS, "right"));
    }

    public static boolean isRightDefined(Attributes attrs) {
        return value(attrs, W_NS, "right") != null;
    }

    public static int getRightChars(Attributes attrs) {
        return toInt(value(attrs, W_NS, "rightChars"));
    }

    public static boolean isRightCharsDefined(Attributes attrs) {
        return value(attrs, W_NS, "rightChars") != null;
    }

    public static int getHanging(Attributes attrs) {
        // hanging and firstLine are read independently; nothing here stops both from being
        // present.
        return toInt(value(attrs, W_NS, "hanging"));
    }

    public static boolean isHangingDefined(Attributes attrs) {
        return value(attrs, W_NS, "hanging") != null;
    }

    public static int getHangingChars(Attributes attrs) {
        return toInt(value(attrs, W_NS, "hangingChars"));
    }

    public static boolean isHangingCharsDefined(Attributes attrs) {
        return value(attrs, W_NS, "hangingChars") != null;
    }

    public static int getFirstLine(Attributes attrs) {
        return toInt(value(attrs, W_NS, "firstLine"));
    }

    public static boolean isFirstLineDefined(Attributes attrs) {
        // Presence checks matter because toInt's result for an absent attribute would otherwise
        // look like a real indent.
        return value(attrs, W_NS, "firstLine") != null;
    }

    public static int getFirstLineChars(Attributes attrs) {
        // Read like the other Chars attributes, as a raw int.
        return toInt(value(attrs, W_NS, "firstLineChars"));
    }

    public static boolean isFirstLineCharsDefined(Attributes attrs) {
        return value(attrs, W_NS, "firstLineChars") != null;
    }
}
