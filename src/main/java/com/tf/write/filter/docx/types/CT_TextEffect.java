/*
 * Maps "val" into IEffectValue.EFFECT_NAMES after rewriting aliases, so "antsBlack" is looked up
 * as "marching-black" rather than as the hyphenated "ants-black".
 */
package com.tf.write.filter.docx.types;

import com.tf.write.constant.IEffectValue;
import org.xml.sax.Attributes;

/**
 * Reads the attributes of a TextEffect element of WordprocessingML.
 */
public class CT_TextEffect extends DocxType {

    private static final String[] ALIASES_GETVAL = { "antsBlack", "marching-black", "antsRed", "marching-red", "sparkle", "sparkle-text" };

    public static int getVal(Attributes attrs) {
        return toIndex(value(attrs, W_NS, "val"), IEffectValue.EFFECT_NAMES, ALIASES_GETVAL);
    }
}
