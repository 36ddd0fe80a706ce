/*
 * Reads the id of a markup range element as an int, with a presence check.
 */
package com.tf.write.filter.docx.types;

import org.xml.sax.Attributes;

/**
 * Reads the attributes of a MarkupRange element of WordprocessingML.
 */
public class CT_MarkupRange extends DocxType {

    public static int getId(Attributes attrs) {
        return toInt(value(attrs, W_NS, "id"));
    }

    public static boolean isIdDefined(Attributes attrs) {
        // Lets a caller tell an absent id from one toInt parsed.
        return value(attrs, W_NS, "id") != null;
    }
}
