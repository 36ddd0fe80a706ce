/*
 * Returns the id attribute from the relationships namespace rather than the main one, or null when
 * it is absent.
 */
package com.tf.write.filter.docx.types;

import org.xml.sax.Attributes;

/**
 * Reads the attributes of a Rel element of WordprocessingML.
 */
public class CT_Rel extends DocxType {

    public static String getId(Attributes attrs) {
        return value(attrs, R_NS, "id");
    }
}
