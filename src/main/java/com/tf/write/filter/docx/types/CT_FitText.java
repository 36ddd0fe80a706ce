/*
 * Reads the val and id attributes of a fit text element as ints.
 */
package com.tf.write.filter.docx.types;

import org.xml.sax.Attributes;

/**
 * Reads the attributes of a FitText element of WordprocessingML.
 */
public class CT_FitText extends DocxType {

    /**
     * val has no presence check here, unlike id.
     */
    public static int getVal(Attributes attrs) {
        return toInt(value(attrs, W_NS, "val"));
    }

    public static int getId(Attributes attrs) {
        return toInt(value(attrs, W_NS, "id"));
    }

    public static boolean isIdDefined(Attributes attrs) {
        return value(attrs, W_NS, "id") != null;
    }
}
