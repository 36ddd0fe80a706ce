/*
 * Returns the index of "val" in a local five-name table, so "baseline" gives 2, and a missing or
 * unknown value gives 0, "top".
 */
package com.tf.write.filter.docx.types;

import org.xml.sax.Attributes;

/**
 * Reads the attributes of a TextAlignment element of WordprocessingML.
 */
public class CT_TextAlignment extends DocxType {

    private static final String[] TEXT_ALIGNMENTS = { "top", "center", "baseline", "bottom", "auto" };

    public static int getVal(Attributes attrs) {
        return toIndex(value(attrs, W_NS, "val"), TEXT_ALIGNMENTS, null);
    }
}
