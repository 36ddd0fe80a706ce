/*
 * Reads a header or footer reference: its type as a lookup in IHdrFtrValue.TYPE_NAME, and its
 * relationship id.
 */
package com.tf.write.filter.docx.types;

import com.tf.write.constant.IHdrFtrValue;
import org.xml.sax.Attributes;

/**
 * Reads the attributes of a HdrFtrRef element of WordprocessingML.
 */
public class CT_HdrFtrRef extends DocxType {

    /**
     * A pair, default beside odd, handed to toIndex as aliases.
     */
    private static final String[] ALIASES_GETTYPE = { "default", "odd" };

    public static int getType(Attributes attrs) {
        return toIndex(value(attrs, W_NS, "type"), IHdrFtrValue.TYPE_NAME, ALIASES_GETTYPE);
    }

    public static String getId(Attributes attrs) {
        // Read from R_NS, not W_NS.
        return value(attrs, R_NS, "id");
    }
}
