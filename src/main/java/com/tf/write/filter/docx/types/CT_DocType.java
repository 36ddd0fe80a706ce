/*
 * Maps the val attribute of a document type element into IDocPrValue.DOC_TYPE_STR.
 */
package com.tf.write.filter.docx.types;

import com.tf.write.constant.IDocPrValue;
import org.xml.sax.Attributes;

/**
 * Reads the attributes of a DocType element of WordprocessingML.
 */
public class CT_DocType extends DocxType {

    public static int getVal(Attributes attrs) {
        return toIndex(value(attrs, W_NS, "val"), IDocPrValue.DOC_TYPE_STR, null);
    }
}
