/*
 * Reads the five revision-view switches as on/off flags that default to true, so a missing
 * attribute reads as on. Only "0", "false" or "off" (the last two in any case) switch one off; any
 * other text leaves it on.
 */
package com.tf.write.filter.docx.types;

import org.xml.sax.Attributes;

/**
 * Reads the attributes of a TrackChangesView element of WordprocessingML.
 */
public class CT_TrackChangesView extends DocxType {

    public static boolean getComments(Attributes attrs) {
        return toOnOff(value(attrs, W_NS, "comments"), true);
    }

    public static boolean getMarkup(Attributes attrs) {
        return toOnOff(value(attrs, W_NS, "markup"), true);
    }

    public static boolean getInsDel(Attributes attrs) {
        return toOnOff(value(attrs, W_NS, "insDel"), true);
    }

    public static boolean getFormatting(Attributes attrs) {
        return toOnOff(value(attrs, W_NS, "formatting"), true);
    }

    public static boolean getInkAnnotations(Attributes attrs) {
        return toOnOff(value(attrs, W_NS, "inkAnnotations"), true);
    }
}
