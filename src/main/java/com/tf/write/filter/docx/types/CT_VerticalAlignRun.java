/*
 * Maps "val" to its index in IRunValue.VERTALIGN_NAME, compared as written and hyphenated; absent
 * or unknown values give 0.
 */
package com.tf.write.filter.docx.types;

import com.tf.write.constant.IRunValue;
import org.xml.sax.Attributes;

/**
 * Reads the attributes of a VerticalAlignRun element of WordprocessingML.
 */
public class CT_VerticalAlignRun extends DocxType {

    public static int getVal(Attributes attrs) {
        return toIndex(value(attrs, W_NS, "val"), IRunValue.VERTALIGN_NAME, null);
    }
}
