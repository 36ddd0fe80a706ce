/*
 * Reads the first and other attributes as ints through toInt. Both give 0 when missing or
 * unreadable, so isFirstDefined and isOtherDefined report whether they were present.
 */
package com.tf.write.filter.docx.types;

import org.xml.sax.Attributes;

/**
 * Reads the attributes of a PaperSource element of WordprocessingML.
 */
public class CT_PaperSource extends DocxType {

    public static int getFirst(Attributes attrs) {
        return toInt(value(attrs, W_NS, "first"));
    }

    public static boolean isFirstDefined(Attributes attrs) {
        return value(attrs, W_NS, "first") != null;
    }

    public static int getOther(Attributes attrs) {
        return toInt(value(attrs, W_NS, "other"));
    }

    public static boolean isOtherDefined(Attributes attrs) {
        return value(attrs, W_NS, "other") != null;
    }
}
