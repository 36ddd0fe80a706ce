/*
 * Reads the id of a note separator reference element as an int.
 */
package com.tf.write.filter.docx.types;

import org.xml.sax.Attributes;

/**
 * Reads the attributes of a FtnEdnSepRef element of WordprocessingML.
 */
public class CT_FtnEdnSepRef extends DocxType {

    public static int getId(Attributes attrs) {
        return toInt(value(attrs, W_NS, "id"));
    }
}
