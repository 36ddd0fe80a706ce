/*
 * Maps the val attribute of an emphasis mark element into IEmphasisValue.EMPHASIS_NAME.
 */
package com.tf.write.filter.docx.types;

import com.tf.write.constant.IEmphasisValue;
import org.xml.sax.Attributes;

/**
 * Reads the attributes of a Em element of WordprocessingML.
 */
public class CT_Em extends DocxType {

    public static int getVal(Attributes attrs) {
        return toIndex(value(attrs, W_NS, "val"), IEmphasisValue.EMPHASIS_NAME, null);
    }
}
