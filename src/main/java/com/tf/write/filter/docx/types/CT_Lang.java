/*
 * Converts the val of a language element to a language id through toLangId.
 */
package com.tf.write.filter.docx.types;

import org.xml.sax.Attributes;

/**
 * Reads the attributes of a Lang element of WordprocessingML.
 */
public class CT_Lang extends DocxType {

    public static int getVal(Attributes attrs) {
        return toLangId(value(attrs, W_NS, "val"));
    }
}
