/*
 * Reads a grid column's w attribute as an int via toInt; a missing or unreadable width gives 0.
 */
package com.tf.write.filter.docx.types;

import org.xml.sax.Attributes;

/**
 * Reads the attributes of a TblGridCol element of WordprocessingML.
 */
public class CT_TblGridCol extends DocxType {

    public static int getW(Attributes attrs) {
        return toInt(value(attrs, W_NS, "w"));
    }
}
