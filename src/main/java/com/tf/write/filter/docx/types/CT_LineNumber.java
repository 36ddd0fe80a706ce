/*
 * Reads a line numbering element: countBy, distance and start as ints, and restart as a lookup in
 * ISectionValue.LINE_NUM_RESTART_STR, each with a presence check.
 */
package com.tf.write.filter.docx.types;

import com.tf.write.constant.ISectionValue;
import org.xml.sax.Attributes;

/**
 * Reads the attributes of a LineNumber element of WordprocessingML.
 */
public class CT_LineNumber extends DocxType {

    public static int getCountBy(Attributes attrs) {
        // Read as a raw int with no check for zero or negative values.
        return toInt(value(attrs, W_NS, "countBy"));
    }

    public static boolean isCountByDefined(Attributes attrs) {
        return value(attrs, W_NS, "countBy") != null;
    }

    public static int getDistance(Attributes attrs) {
        // Read as a raw int with no unit conversion here.
        return toInt(value(attrs, W_NS, "distance"));
    }

    public static boolean isDistanceDefined(Attributes attrs) {
        return value(attrs, W_NS, "distance") != null;
    }

    public static int getRestart(Attributes attrs) {
        // An absent restart goes to toIndex as null; isRestartDefined tells that apart from an
        // explicit value.
        return toIndex(value(attrs, W_NS, "restart"), ISectionValue.LINE_NUM_RESTART_STR, null);
    }

    public static boolean isRestartDefined(Attributes attrs) {
        return value(attrs, W_NS, "restart") != null;
    }

    public static int getStart(Attributes attrs) {
        // Kept apart from restart: start is an int and restart an index.
        return toInt(value(attrs, W_NS, "start"));
    }

    public static boolean isStartDefined(Attributes attrs) {
        return value(attrs, W_NS, "start") != null;
    }
}
