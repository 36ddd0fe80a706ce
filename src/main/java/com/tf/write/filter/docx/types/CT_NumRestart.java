/*
 * Looks up the "val" attribute in INoteValue.STR_RESTART and returns its index, with 0 for an
 * absent or unknown value.
 */
package com.tf.write.filter.docx.types;

import com.tf.write.constant.INoteValue;
import org.xml.sax.Attributes;

/**
 * Reads the attributes of a NumRestart element of WordprocessingML.
 */
public class CT_NumRestart extends DocxType {

    public static int getVal(Attributes attrs) {
        return toIndex(value(attrs, W_NS, "val"), INoteValue.STR_RESTART, null);
    }
}
