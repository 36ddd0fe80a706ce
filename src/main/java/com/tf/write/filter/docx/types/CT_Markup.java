/*
 * Reads the id of a markup element as an int.
 */
package com.tf.write.filter.docx.types;

import org.xml.sax.Attributes;

/**
 * Reads the attributes of a Markup element of WordprocessingML.
 */
public class CT_Markup extends DocxType {

    public static int getId(Attributes attrs) {
        return toInt(value(attrs, W_NS, "id"));
    }
}
