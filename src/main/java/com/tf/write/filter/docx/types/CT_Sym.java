/*
 * Reads a symbol's font name as raw text and its char as a hex code point, so "F020" gives 61472;
 * unreadable text gives 0.
 */
package com.tf.write.filter.docx.types;

import org.xml.sax.Attributes;

/**
 * Reads the attributes of a Sym element of WordprocessingML.
 */
public class CT_Sym extends DocxType {

    public static String getFont(Attributes attrs) {
        return value(attrs, W_NS, "font");
    }

    public static int getChar(Attributes attrs) {
        return (int) toHex(value(attrs, W_NS, "char"));
    }
}
