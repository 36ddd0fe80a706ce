/*
 * Returns the position of "val" in IVerticalJc.VERTICAL_JC_NAME, or 0 when it is missing or not
 * listed.
 */
package com.tf.write.filter.docx.types;

import com.tf.write.constant.IVerticalJc;
import org.xml.sax.Attributes;

/**
 * Reads the attributes of a VerticalJc element of WordprocessingML.
 */
public class CT_VerticalJc extends DocxType {

    public static int getVal(Attributes attrs) {
        return toIndex(value(attrs, W_NS, "val"), IVerticalJc.VERTICAL_JC_NAME, null);
    }
}
