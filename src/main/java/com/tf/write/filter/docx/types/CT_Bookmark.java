/*
 * Static readers for the w-namespace attributes of a bookmark start or end element. Each getter
 * has an isDefined partner that only checks whether the attribute is present. Call the partner
 * first when a missing attribute must be told apart from a parsed value.
 */
package com.tf.write.filter.docx.types;

import org.xml.sax.Attributes;

/**
 * Reads the attributes of a Bookmark element of WordprocessingML.
 */
public class CT_Bookmark extends DocxType {

    public static int getId(Attributes attrs) {
        return toInt(value(attrs, W_NS, "id"));
    }

    public static boolean isIdDefined(Attributes attrs) {
        return value(attrs, W_NS, "id") != null;
    }

    public static String getName(Attributes attrs) {
        return value(attrs, W_NS, "name");
    }

    public static boolean isNameDefined(Attributes attrs) {
        return value(attrs, W_NS, "name") != null;
    }

    /**
     * Following WordprocessingML, colFirst and colLast give the first and last table columns that
     * a bookmark inside a table covers.
     */
    public static int getColFirst(Attributes attrs) {
        return toInt(value(attrs, W_NS, "colFirst"));
    }

    public static boolean isColFirstDefined(Attributes attrs) {
        return value(attrs, W_NS, "colFirst") != null;
    }

    public static int getColLast(Attributes attrs) {
        return toInt(value(attrs, W_NS, "colLast"));
    }

    public static boolean isColLastDefined(Attributes attrs) {
        return value(attrs, W_NS, "colLast") != null;
    }
}
