/*
 * Reads a row height element: val as an int and hRule as a lookup in IHeightRule.H_RULE_NAME, each
 * with a presence check.
 */
package com.tf.write.filter.docx.types;

import com.tf.write.constant.IHeightRule;
import org.xml.sax.Attributes;

/**
 * Reads the attributes of a Height element of WordprocessingML.
 */
public class CT_Height extends DocxType {

    public static int getHRule(Attributes attrs) {
        return toIndex(value(attrs, W_NS, "hRule"), IHeightRule.H_RULE_NAME, null);
    }

    public static boolean isHRuleDefined(Attributes attrs) {
        // Lets a caller tell an absent rule from one given explicitly.
        return value(attrs, W_NS, "hRule") != null;
    }

    public static int getVal(Attributes attrs) {
        return toInt(value(attrs, W_NS, "val"));
    }

    public static boolean isValDefined(Attributes attrs) {
        // A caller can keep an inherited height when val is missing.
        return value(attrs, W_NS, "val") != null;
    }
}
