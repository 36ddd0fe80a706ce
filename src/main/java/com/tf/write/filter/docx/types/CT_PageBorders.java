/*
 * Turns the display, offsetFrom and zOrder attributes into indexes of their ISectionValue name
 * tables. Each getter returns 0 for an absent or unknown value, which looks the same as the first
 * table entry. For that reason each getter has an isXDefined partner, which callers check first
 * when absence must be told apart from that entry.
 */
package com.tf.write.filter.docx.types;

import com.tf.write.constant.ISectionValue;
import org.xml.sax.Attributes;

/**
 * Reads the attributes of a PageBorders element of WordprocessingML.
 */
public class CT_PageBorders extends DocxType {

    public static int getDisplay(Attributes attrs) {
        return toIndex(value(attrs, W_NS, "display"), ISectionValue.DISPLAY_NAME, null);
    }

    public static boolean isDisplayDefined(Attributes attrs) {
        return value(attrs, W_NS, "display") != null;
    }

    public static int getOffsetFrom(Attributes attrs) {
        return toIndex(value(attrs, W_NS, "offsetFrom"), ISectionValue.OFFSET_FROM_NAME, null);
    }

    public static boolean isOffsetFromDefined(Attributes attrs) {
        return value(attrs, W_NS, "offsetFrom") != null;
    }

    public static int getZOrder(Attributes attrs) {
        return toIndex(value(attrs, W_NS, "zOrder"), ISectionValue.Z_ORDER_NAME, null);
    }

    public static boolean isZOrderDefined(Attributes attrs) {
        return value(attrs, W_NS, "zOrder") != null;
    }
}
