/*
 * Maps the "val" attribute to its position in ITableValue.TBLOVERLAP_NAME, or 0 when it is missing
 * or unmatched.
 */
package com.tf.write.filter.docx.types;

import com.tf.write.constant.ITableValue;
import org.xml.sax.Attributes;

/**
 * Reads the attributes of a TblOverlap element of WordprocessingML.
 */
public class CT_TblOverlap extends DocxType {

    public static int getVal(Attributes attrs) {
        return toIndex(value(attrs, W_NS, "val"), ITableValue.TBLOVERLAP_NAME, null);
    }
}
