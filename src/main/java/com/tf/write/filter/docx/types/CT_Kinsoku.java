/*
 * Reads a kinsoku element: lang converted to a language id, val returned as the raw string.
 */
package com.tf.write.filter.docx.types;

import org.xml.sax.Attributes;

/**
 * Reads the attributes of a Kinsoku element of WordprocessingML.
 */
public class CT_Kinsoku extends DocxType {

    public static int getLang(Attributes attrs) {
        return toLangId(value(attrs, W_NS, "lang"));
    }

    /**
     * The character list comes back as written.
     */
    public static String getVal(Attributes attrs) {
        return value(attrs, W_NS, "val");
    }
}
