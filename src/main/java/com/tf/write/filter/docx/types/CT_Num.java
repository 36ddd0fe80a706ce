/*
 * Reads the numId attribute as a decimal int through toInt, so absent or unreadable text gives 0.
 */
package com.tf.write.filter.docx.types;

import org.xml.sax.Attributes;

/**
 * Reads the attributes of a Num element of WordprocessingML.
 */
public class CT_Num extends DocxType {

    public static int getNumId(Attributes attrs) {
        return toInt(value(attrs, W_NS, "numId"));
    }
}
