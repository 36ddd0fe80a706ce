/*
 * Reads a footnote or endnote element: id as an int and type as a lookup in INoteValue.STR_TYPE.
 */
package com.tf.write.filter.docx.types;

import com.tf.write.constant.INoteValue;
import org.xml.sax.Attributes;

/**
 * Reads the attributes of a FtnEdn element of WordprocessingML.
 */
public class CT_FtnEdn extends DocxType {

    public static int getId(Attributes attrs) {
        return toInt(value(attrs, W_NS, "id"));
    }

    public static int getType(Attributes attrs) {
        // An absent type is passed to toIndex as null; isTypeDefined tells that case apart.
        return toIndex(value(attrs, W_NS, "type"), INoteValue.STR_TYPE, null);
    }

    public static boolean isTypeDefined(Attributes attrs) {
        return value(attrs, W_NS, "type") != null;
    }
}
