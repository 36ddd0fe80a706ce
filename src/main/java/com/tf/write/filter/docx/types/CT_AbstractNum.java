/*
 * Reads the w:abstractNumId attribute as an int through the DocxType value and toInt helpers.
 */
package com.tf.write.filter.docx.types;

import org.xml.sax.Attributes;

/**
 * Reads the attributes of a AbstractNum element of WordprocessingML.
 */
public class CT_AbstractNum extends DocxType {

    public static int getAbstractNumId(Attributes attrs) {
        return toInt(value(attrs, W_NS, "abstractNumId"));
    }
}
