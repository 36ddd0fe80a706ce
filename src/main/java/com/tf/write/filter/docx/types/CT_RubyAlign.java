/*
 * Returns the index of "val" in a local six-name table, so "distributeLetter" gives 1; absent or
 * unknown values give 0, the index of "center".
 */
package com.tf.write.filter.docx.types;

import org.xml.sax.Attributes;

/**
 * Reads the attributes of a RubyAlign element of WordprocessingML.
 */
public class CT_RubyAlign extends DocxType {

    private static final String[] RUBY_ALIGNS = { "center", "distributeLetter", "distributeSpace", "left", "right", "rightVertical" };

    public static int getVal(Attributes attrs) {
        return toIndex(value(attrs, W_NS, "val"), RUBY_ALIGNS, null);
    }
}
