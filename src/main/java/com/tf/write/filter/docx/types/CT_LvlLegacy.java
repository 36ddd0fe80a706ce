/*
 * Reads a legacy level element: legacy as an on/off flag defaulting to false, and legacySpace and
 * legacyIndent as ints, each with a presence check.
 */
package com.tf.write.filter.docx.types;

import org.xml.sax.Attributes;

/**
 * Reads the attributes of a LvlLegacy element of WordprocessingML.
 */
public class CT_LvlLegacy extends DocxType {

    public static boolean getLegacy(Attributes attrs) {
        // An absent legacy reads as false; isLegacyDefined tells that apart from an explicit
        // false.
        return toOnOff(value(attrs, W_NS, "legacy"), false);
    }

    public static boolean isLegacyDefined(Attributes attrs) {
        return value(attrs, W_NS, "legacy") != null;
    }

    public static int getLegacySpace(Attributes attrs) {
        // Read as a raw int; callers should check isLegacySpaceDefined first.
        return toInt(value(attrs, W_NS, "legacySpace"));
    }

    public static boolean isLegacySpaceDefined(Attributes attrs) {
        return value(attrs, W_NS, "legacySpace") != null;
    }

    public static int getLegacyIndent(Attributes attrs) {
        // Read like legacySpace, independent of the legacy flag.
        return toInt(value(attrs, W_NS, "legacyIndent"));
    }

    public static boolean isLegacyIndentDefined(Attributes attrs) {
        return value(attrs, W_NS, "legacyIndent") != null;
    }
}
