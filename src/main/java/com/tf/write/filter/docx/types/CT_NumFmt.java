/*
 * Maps the "val" attribute to its position in INumberFormatValue.FMT_VALUES, matching as written
 * or hyphenated; absent or unmatched values give 0.
 */
package com.tf.write.filter.docx.types;

import com.tf.write.constant.INumberFormatValue;
import org.xml.sax.Attributes;

/**
 * Reads the attributes of a NumFmt element of WordprocessingML.
 */
public class CT_NumFmt extends DocxType {

    public static int getVal(Attributes attrs) {
        return toIndex(value(attrs, W_NS, "val"), INumberFormatValue.FMT_VALUES, null);
    }
}
