/*
 * Reads a width as a number plus its unit type: w through toInt, with isWDefined for absence, and
 * type as an index in ITableValue.W_TYPE_NAME.
 */
package com.tf.write.filter.docx.types;

import com.tf.write.constant.ITableValue;
import org.xml.sax.Attributes;

/**
 * Reads the attributes of a TblWidth element of WordprocessingML.
 */
public class CT_TblWidth extends DocxType {

    /** absent, the width is in twips (dxa) */
    public static int getType(Attributes attrs) {
        String type = value(attrs, W_NS, "type");
        // Defaulting to "dxa" before the lookup makes absence resolve to that name's index rather
        // than to 0.
        return toIndex(type != null ? type : "dxa", ITableValue.W_TYPE_NAME, null);
    }

    public static int getW(Attributes attrs) {
        return toInt(value(attrs, W_NS, "w"));
    }

    public static boolean isWDefined(Attributes attrs) {
        return value(attrs, W_NS, "w") != null;
    }
}
