/*
 * Returns the index of the type attribute in ITableValue.TBLLAYOUT_NAME; an absent or unknown type
 * gives 0.
 */
package com.tf.write.filter.docx.types;

import com.tf.write.constant.ITableValue;
import org.xml.sax.Attributes;

/**
 * Reads the attributes of a TblLayoutType element of WordprocessingML.
 */
public class CT_TblLayoutType extends DocxType {

    public static int getType(Attributes attrs) {
        return toIndex(value(attrs, W_NS, "type"), ITableValue.TBLLAYOUT_NAME, null);
    }
}
