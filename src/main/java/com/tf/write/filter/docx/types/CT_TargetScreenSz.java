/*
 * Passes a TargetScreenSz element's val attribute to DocxType.toIndex, with SCREEN_SIZES as the
 * list of values.
 */
package com.tf.write.filter.docx.types;

import org.xml.sax.Attributes;

/**
 * Reads the attributes of a TargetScreenSz element of WordprocessingML.
 */
public class CT_TargetScreenSz extends DocxType {

    /**
     * The order of this array is the order toIndex is given.
     */
    public static final String[] SCREEN_SIZES = { "544x376", "640x480", "720x512", "800x600", "1024x768", "1152x882", "1152x900", "1280x1024", "1600x1200", "1800x1440", "1920x1200" };

    public static int getVal(Attributes attrs) {
        return toIndex(value(attrs, W_NS, "val"), SCREEN_SIZES, null);
    }
}
