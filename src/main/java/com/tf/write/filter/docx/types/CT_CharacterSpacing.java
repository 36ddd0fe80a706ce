/*
 * Maps the val attribute of a character spacing element to its place in the shared IDocPrValue
 * name table.
 */
package com.tf.write.filter.docx.types;

import com.tf.write.constant.IDocPrValue;
import org.xml.sax.Attributes;

/**
 * Reads the attributes of a CharacterSpacing element of WordprocessingML.
 */
public class CT_CharacterSpacing extends DocxType {

    /**
     * Laid out as a pair, doNotCompress beside dontCompress, and handed to toIndex with the main
     * table.
     */
    private static final String[] ALIASES_GETVAL = { "doNotCompress", "dontCompress" };

    public static int getVal(Attributes attrs) {
        return toIndex(value(attrs, W_NS, "val"), IDocPrValue.CH_SPACING_CONTROL_STR, ALIASES_GETVAL);
    }
}
