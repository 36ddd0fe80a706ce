/*
 * Maps the val of a justification element into IJc.JC_NAME, with an alias list passed along.
 */
package com.tf.write.filter.docx.types;

import com.tf.write.constant.IJc;
import org.xml.sax.Attributes;

/**
 * Reads the attributes of a Jc element of WordprocessingML.
 */
public class CT_Jc extends DocxType {

    /**
     * Two pairs, start beside left and end beside right, handed to toIndex as aliases.
     */
    private static final String[] ALIASES_GETVAL = { "start", "left", "end", "right" };

    public static int getVal(Attributes attrs) {
        return toIndex(value(attrs, W_NS, "val"), IJc.JC_NAME, ALIASES_GETVAL);
    }
}
