/*
 * Returns 1 for "restart" and 0 for "continue"; a missing or other value also gives 0.
 */
package com.tf.write.filter.docx.types;

import org.xml.sax.Attributes;

/**
 * Reads the attributes of a VMerge element of WordprocessingML.
 */
public class CT_VMerge extends DocxType {

    private static final String[] MERGES = { "continue", "restart" };

    public static int getVal(Attributes attrs) {
        return toIndex(value(attrs, W_NS, "val"), MERGES, null);
    }
}
