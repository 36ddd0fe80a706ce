/*
 * Reads "val" as an on/off flag that defaults to true, so an element with no val reads as on.
 */
package com.tf.write.filter.docx.types;

import org.xml.sax.Attributes;

/**
 * Reads the attributes of a OnOff element of WordprocessingML.
 */
public class CT_OnOff extends DocxType {

    public static boolean getVal(Attributes attrs) {
        return toOnOff(value(attrs, W_NS, "val"), true);
    }
}
