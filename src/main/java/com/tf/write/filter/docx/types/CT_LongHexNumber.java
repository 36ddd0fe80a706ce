/*
 * Reads the val of a long hex number element as a long through toHex.
 */
package com.tf.write.filter.docx.types;

import org.xml.sax.Attributes;

/**
 * Reads the attributes of a LongHexNumber element of WordprocessingML.
 */
public class CT_LongHexNumber extends DocxType {

    public static long getVal(Attributes attrs) {
        return toHex(value(attrs, W_NS, "val"));
    }
}
