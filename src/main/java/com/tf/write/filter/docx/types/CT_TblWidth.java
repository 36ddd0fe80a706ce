package com.tf.write.filter.docx.types;

import com.tf.write.constant.ITableValue;
import org.xml.sax.Attributes;

/**
 * Reads the attributes of a TblWidth element of WordprocessingML.
 */
public class CT_TblWidth extends DocxType {

    public static int getType(Attributes attrs) {
        return toIndex(value(attrs, W_NS, "type"), ITableValue.W_TYPE_NAME, null);
    }

    public static int getW(Attributes attrs) {
        return toInt(value(attrs, W_NS, "w"));
    }

    public static boolean isWDefined(Attributes attrs) {
        return value(attrs, W_NS, "w") != null;
    }
}
