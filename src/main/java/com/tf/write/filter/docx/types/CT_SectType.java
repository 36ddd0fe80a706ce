/*
 * Maps the section-break "val" to its index in ISectionValue.TYPE_STR. Because absence also gives
 * 0, isValDefined tells whether a type was written.
 */
package com.tf.write.filter.docx.types;

import com.tf.write.constant.ISectionValue;
import org.xml.sax.Attributes;

/**
 * Reads the attributes of a SectType element of WordprocessingML.
 */
public class CT_SectType extends DocxType {

    public static int getVal(Attributes attrs) {
        return toIndex(value(attrs, W_NS, "val"), ISectionValue.TYPE_STR, null);
    }

    public static boolean isValDefined(Attributes attrs) {
        return value(attrs, W_NS, "val") != null;
    }
}
