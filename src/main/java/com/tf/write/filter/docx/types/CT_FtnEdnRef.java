/*
 * Reads the id of a note reference element as an int.
 */
package com.tf.write.filter.docx.types;

import org.xml.sax.Attributes;

/**
 * Reads the attributes of a FtnEdnRef element of WordprocessingML.
 */
public class CT_FtnEdnRef extends DocxType {

    public static int getId(Attributes attrs) {
        return toInt(value(attrs, W_NS, "id"));
    }
}
