/*
 * Reports grammar and spelling as true only when the attribute equals "clean" exactly; absence,
 * any other value or a difference in case gives false.
 */
package com.tf.write.filter.docx.types;

import org.xml.sax.Attributes;

/**
 * Reads the attributes of a Proof element of WordprocessingML.
 */
public class CT_Proof extends DocxType {

    public static boolean getGrammar(Attributes attrs) {
        return "clean".equals(value(attrs, W_NS, "grammar"));
    }

    public static boolean getSpelling(Attributes attrs) {
        return "clean".equals(value(attrs, W_NS, "spelling"));
    }
}
