/*
 * Maps a horizontal merge val to its position in a two-name table.
 */
package com.tf.write.filter.docx.types;

import org.xml.sax.Attributes;

/**
 * Reads the attributes of a HMerge element of WordprocessingML.
 */
public class CT_HMerge extends DocxType {

    /**
     * Order fixes the result: continue comes before restart.
     */
    private static final String[] MERGES = { "continue", "restart" };

    public static int getVal(Attributes attrs) {
        return toIndex(value(attrs, W_NS, "val"), MERGES, null);
    }
}
