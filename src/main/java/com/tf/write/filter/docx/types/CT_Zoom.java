/*
 * Reads the zoom preset val as its index in IDocPrValue.ZOOM_STR and percent as an int, each with
 * an isXDefined check. A percent written with a sign goes through toInt's fallback, so "100%"
 * gives 100.
 */
package com.tf.write.filter.docx.types;

import com.tf.write.constant.IDocPrValue;
import org.xml.sax.Attributes;

/**
 * Reads the attributes of a Zoom element of WordprocessingML.
 */
public class CT_Zoom extends DocxType {

    public static int getVal(Attributes attrs) {
        return toIndex(value(attrs, W_NS, "val"), IDocPrValue.ZOOM_STR, null);
    }

    public static boolean isValDefined(Attributes attrs) {
        return value(attrs, W_NS, "val") != null;
    }

    public static int getPercent(Attributes attrs) {
        return toInt(value(attrs, W_NS, "percent"));
    }

    public static boolean isPercentDefined(Attributes attrs) {
        return value(attrs, W_NS, "percent") != null;
    }
}
