/*
 * Reads "val" as a percentage through toInt, so "150" gives 150 and "90%" gives 90.
 */
package com.tf.write.filter.docx.types;

import org.xml.sax.Attributes;

/**
 * Reads the attributes of a TextScale element of WordprocessingML.
 */
public class CT_TextScale extends DocxType {

    public static int getVal(Attributes attrs) {
        return toInt(value(attrs, W_NS, "val"));
    }
}
