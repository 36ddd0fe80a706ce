/*
 * Reads a field character element: its kind as a lookup in begin, separate and end, and fldLock as
 * an on/off flag that defaults to false.
 */
package com.tf.write.filter.docx.types;

import org.xml.sax.Attributes;

/**
 * Reads the attributes of a FldChar element of WordprocessingML.
 */
public class CT_FldChar extends DocxType {

    /**
     * Order matters: toIndex works against this array, so reordering changes what callers receive.
     */
    private static final String[] FLD_CHAR_TYPES = { "begin", "separate", "end" };

    public static int getFldCharType(Attributes attrs) {
        return toIndex(value(attrs, W_NS, "fldCharType"), FLD_CHAR_TYPES, null);
    }

    public static boolean getFldLock(Attributes attrs) {
        return toOnOff(value(attrs, W_NS, "fldLock"), false);
    }

    public static boolean isFldLockDefined(Attributes attrs) {
        return value(attrs, W_NS, "fldLock") != null;
    }
}
