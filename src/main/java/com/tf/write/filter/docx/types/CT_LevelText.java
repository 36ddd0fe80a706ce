/*
 * Returns the raw val string of a level text element, with a presence check.
 */
package com.tf.write.filter.docx.types;

import org.xml.sax.Attributes;

/**
 * Reads the attributes of a LevelText element of WordprocessingML.
 */
public class CT_LevelText extends DocxType {

    public static String getVal(Attributes attrs) {
        // The string is returned as written.
        return value(attrs, W_NS, "val");
    }

    public static boolean isValDefined(Attributes attrs) {
        return value(attrs, W_NS, "val") != null;
    }
}
