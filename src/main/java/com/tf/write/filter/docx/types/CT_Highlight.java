/*
 * Maps a highlight val to its place in W_rPr.HIGHLIGHT_NAMES.
 */
package com.tf.write.filter.docx.types;

import com.tf.write.filter.xmlmodel.w.W_rPr;
import org.xml.sax.Attributes;

/**
 * Reads the attributes of a Highlight element of WordprocessingML.
 */
public class CT_Highlight extends DocxType {

    public static int getVal(Attributes attrs) {
        return toIndex(value(attrs, W_NS, "val"), W_rPr.HIGHLIGHT_NAMES, null);
    }
}
