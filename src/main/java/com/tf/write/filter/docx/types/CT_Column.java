/*
 * Reads the space and w attributes of a single column element as ints, each with a presence check.
 */
package com.tf.write.filter.docx.types;

import org.xml.sax.Attributes;

/**
 * Reads the attributes of a Column element of WordprocessingML.
 */
public class CT_Column extends DocxType {

    public static int getSpace(Attributes attrs) {
        return toInt(value(attrs, W_NS, "space"));
    }

    /**
     * Callers test presence before trusting getSpace, whose result for an absent attribute is
     * whatever toInt gives for null.
     */
    public static boolean isSpaceDefined(Attributes attrs) {
        return value(attrs, W_NS, "space") != null;
    }

    public static int getW(Attributes attrs) {
        return toInt(value(attrs, W_NS, "w"));
    }

    public static boolean isWDefined(Attributes attrs) {
        return value(attrs, W_NS, "w") != null;
    }
}
