/*
 * Maps "val" to its index in ITextDirectionValue.TEXT_DIRECTION_NAME, comparing as written and
 * hyphenated; absent or unknown values give 0.
 */
package com.tf.write.filter.docx.types;

import com.tf.write.constant.ITextDirectionValue;
import org.xml.sax.Attributes;

/**
 * Reads the attributes of a TextDirection element of WordprocessingML.
 */
public class CT_TextDirection extends DocxType {

    public static int getVal(Attributes attrs) {
        return toIndex(value(attrs, W_NS, "val"), ITextDirectionValue.TEXT_DIRECTION_NAME, null);
    }
}
