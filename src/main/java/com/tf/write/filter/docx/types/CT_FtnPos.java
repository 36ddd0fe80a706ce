/*
 * Maps a footnote position val into INoteValue.STR_POS, the same table CT_EdnPos uses.
 */
package com.tf.write.filter.docx.types;

import com.tf.write.constant.INoteValue;
import org.xml.sax.Attributes;

/**
 * Reads the attributes of a FtnPos element of WordprocessingML.
 */
public class CT_FtnPos extends DocxType {

    public static int getVal(Attributes attrs) {
        return toIndex(value(attrs, W_NS, "val"), INoteValue.STR_POS, null);
    }
}
