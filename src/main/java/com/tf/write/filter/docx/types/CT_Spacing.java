/*
 * Reads paragraph spacing. before and after and their Lines variants are ints via toInt, the two
 * autospacing values are on/off flags, line is an int and lineRule is its index in
 * IParaLineSpacingValue.LINE_RULE_NAMES. Every getter returns 0 or false for a missing attribute,
 * so each is paired with an isXDefined method that tells an unset value from an explicit zero or
 * off.
 */
package com.tf.write.filter.docx.types;

import com.tf.write.constant.IParaLineSpacingValue;
import org.xml.sax.Attributes;

/**
 * Reads the attributes of a Spacing element of WordprocessingML.
 */
public class CT_Spacing extends DocxType {

    public static int getBefore(Attributes attrs) {
        return toInt(value(attrs, W_NS, "before"));
    }

    public static boolean isBeforeDefined(Attributes attrs) {
        return value(attrs, W_NS, "before") != null;
    }

    /**
     * A decimal text such as "100.5" fails the integer parse and is truncated by toInt's fallback
     * to 100.
     */
    public static int getBeforeLines(Attributes attrs) {
        return toInt(value(attrs, W_NS, "beforeLines"));
    }

    public static boolean isBeforeLinesDefined(Attributes attrs) {
        return value(attrs, W_NS, "beforeLines") != null;
    }

    /**
     * Any value other than "0", "false" or "off" (the last two in any case) turns autospacing on;
     * absence gives false.
     */
    public static boolean getBeforeAutospacing(Attributes attrs) {
        return toOnOff(value(attrs, W_NS, "beforeAutospacing"), false);
    }

    public static boolean isBeforeAutospacingDefined(Attributes attrs) {
        return value(attrs, W_NS, "beforeAutospacing") != null;
    }

    public static int getAfter(Attributes attrs) {
        return toInt(value(attrs, W_NS, "after"));
    }

    public static boolean isAfterDefined(Attributes attrs) {
        return value(attrs, W_NS, "after") != null;
    }

    public static int getAfterLines(Attributes attrs) {
        return toInt(value(attrs, W_NS, "afterLines"));
    }

    public static boolean isAfterLinesDefined(Attributes attrs) {
        return value(attrs, W_NS, "afterLines") != null;
    }

    public static boolean getAfterAutospacing(Attributes attrs) {
        return toOnOff(value(attrs, W_NS, "afterAutospacing"), false);
    }

    public static boolean isAfterAutospacingDefined(Attributes attrs) {
        return value(attrs, W_NS, "afterAutospacing") != null;
    }

    public static int getLine(Attributes attrs) {
        return toInt(value(attrs, W_NS, "line"));
    }

    public static boolean isLineDefined(Attributes attrs) {
        return value(attrs, W_NS, "line") != null;
    }

    /**
     * An absent lineRule gives index 0, the same as the first name in the table, so
     * isLineRuleDefined must be read before trusting it.
     */
    public static int getLineRule(Attributes attrs) {
        return toIndex(value(attrs, W_NS, "lineRule"), IParaLineSpacingValue.LINE_RULE_NAMES, null);
    }

    public static boolean isLineRuleDefined(Attributes attrs) {
        return value(attrs, W_NS, "lineRule") != null;
    }
}
