/*
 * Reads a simple field. fldLock is an on/off flag that is false when missing, with
 * isFldLockDefined to spot absence, and instr is the raw instruction text or null.
 */
package com.tf.write.filter.docx.types;

import org.xml.sax.Attributes;

/**
 * Reads the attributes of a SimpleField element of WordprocessingML.
 */
public class CT_SimpleField extends DocxType {

    public static boolean getFldLock(Attributes attrs) {
        return toOnOff(value(attrs, W_NS, "fldLock"), false);
    }

    public static boolean isFldLockDefined(Attributes attrs) {
        return value(attrs, W_NS, "fldLock") != null;
    }

    public static String getInstr(Attributes attrs) {
        return value(attrs, W_NS, "instr");
    }
}
