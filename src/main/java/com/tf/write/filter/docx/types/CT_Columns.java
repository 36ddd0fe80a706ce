/*
 * Reads a columns element: equalWidth and sep as on/off flags, num and space as ints, each paired
 * with a check for whether the attribute was present.
 */
package com.tf.write.filter.docx.types;

import org.xml.sax.Attributes;

/**
 * Reads the attributes of a Columns element of WordprocessingML.
 */
public class CT_Columns extends DocxType {

    public static boolean getEqualWidth(Attributes attrs) {
        // The false passed to toOnOff is the fallback, so an absent equalWidth reads as false.
        return toOnOff(value(attrs, W_NS, "equalWidth"), false);
    }

    public static boolean isEqualWidthDefined(Attributes attrs) {
        // Lets a caller tell an explicit false apart from an attribute that was never written.
        return value(attrs, W_NS, "equalWidth") != null;
    }

    public static int getNum(Attributes attrs) {
        return toInt(value(attrs, W_NS, "num"));
    }

    public static boolean isNumDefined(Attributes attrs) {
        return value(attrs, W_NS, "num") != null;
    }

    public static boolean getSep(Attributes attrs) {
        // Same on/off rule as equalWidth: absent means no separator.
        return toOnOff(value(attrs, W_NS, "sep"), false);
    }

    public static boolean isSepDefined(Attributes attrs) {
        return value(attrs, W_NS, "sep") != null;
    }

    public static int getSpace(Attributes attrs) {
        return toInt(value(attrs, W_NS, "space"));
    }

    public static boolean isSpaceDefined(Attributes attrs) {
        return value(attrs, W_NS, "space") != null;
    }
}
