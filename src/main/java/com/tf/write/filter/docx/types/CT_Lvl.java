/*
 * Reads a numbering level element: ilvl as an int, tplc as a hex long and tentative as an on/off
 * flag defaulting to false.
 */
package com.tf.write.filter.docx.types;

import org.xml.sax.Attributes;

/**
 * Reads the attributes of a Lvl element of WordprocessingML.
 */
public class CT_Lvl extends DocxType {

    public static int getIlvl(Attributes attrs) {
        // ilvl has no presence check here.
        return toInt(value(attrs, W_NS, "ilvl"));
    }

    public static long getTplc(Attributes attrs) {
        // Parsed by toHex into a long, unlike the int attributes.
        return toHex(value(attrs, W_NS, "tplc"));
    }

    public static boolean isTplcDefined(Attributes attrs) {
        return value(attrs, W_NS, "tplc") != null;
    }

    public static boolean getTentative(Attributes attrs) {
        // An absent tentative reads as false through the fallback passed to toOnOff.
        return toOnOff(value(attrs, W_NS, "tentative"), false);
    }

    public static boolean isTentativeDefined(Attributes attrs) {
        return value(attrs, W_NS, "tentative") != null;
    }
}
