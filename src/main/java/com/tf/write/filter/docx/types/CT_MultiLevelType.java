/*
 * Returns the main-namespace "val" attribute as written, or null when it or the attribute list is
 * absent.
 */
package com.tf.write.filter.docx.types;

import org.xml.sax.Attributes;

/**
 * Reads the attributes of a MultiLevelType element of WordprocessingML.
 */
public class CT_MultiLevelType extends DocxType {

    public static String getVal(Attributes attrs) {
        return value(attrs, W_NS, "val");
    }
}
