/*
 * Returns the index of the conditional-format type in IStyleOverrideTypeValue.VAL_NAMES, compared
 * as written and hyphenated; absent gives 0.
 */
package com.tf.write.filter.docx.types;

import com.tf.write.constant.IStyleOverrideTypeValue;
import org.xml.sax.Attributes;

/**
 * Reads the attributes of a TblStylePr element of WordprocessingML.
 */
public class CT_TblStylePr extends DocxType {

    public static int getType(Attributes attrs) {
        return toIndex(value(attrs, W_NS, "type"), IStyleOverrideTypeValue.VAL_NAMES, null);
    }
}
