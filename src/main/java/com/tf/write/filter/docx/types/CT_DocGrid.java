/*
 * Reads a document grid element: type as a lookup in ISectionValue.GRIDTYPE_NAME, linePitch and
 * charSpace as ints, each with a presence check.
 */
package com.tf.write.filter.docx.types;

import com.tf.write.constant.ISectionValue;
import org.xml.sax.Attributes;

/**
 * Reads the attributes of a DocGrid element of WordprocessingML.
 */
public class CT_DocGrid extends DocxType {

    public static int getType(Attributes attrs) {
        return toIndex(value(attrs, W_NS, "type"), ISectionValue.GRIDTYPE_NAME, null);
    }

    /**
     * Lets a caller keep an inherited grid type when this element leaves it out.
     */
    public static boolean isTypeDefined(Attributes attrs) {
        return value(attrs, W_NS, "type") != null;
    }

    public static int getLinePitch(Attributes attrs) {
        return toInt(value(attrs, W_NS, "linePitch"));
    }

    public static boolean isLinePitchDefined(Attributes attrs) {
        return value(attrs, W_NS, "linePitch") != null;
    }

    /**
     * Read through toInt like linePitch, with no further scaling here.
     */
    public static int getCharSpace(Attributes attrs) {
        return toInt(value(attrs, W_NS, "charSpace"));
    }

    public static boolean isCharSpaceDefined(Attributes attrs) {
        return value(attrs, W_NS, "charSpace") != null;
    }
}
