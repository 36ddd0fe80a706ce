/*
 * Reads a revision's id as an int, its author as raw text, and its date as an HDate through
 * toDate, which gives null when the date is missing or unreadable. isOriginal only reports whether
 * "original" is present; getOriginal returns its raw text.
 */
package com.tf.write.filter.docx.types;

import com.tf.write.filter.xmlmodel.w.HDate;
import org.xml.sax.Attributes;

/**
 * Reads the attributes of a TrackChange element of WordprocessingML.
 */
public class CT_TrackChange extends DocxType {

    public static int getId(Attributes attrs) {
        return toInt(value(attrs, W_NS, "id"));
    }

    public static String getAuthor(Attributes attrs) {
        return value(attrs, W_NS, "author");
    }

    public static HDate getDate(Attributes attrs) {
        return toDate(value(attrs, W_NS, "date"));
    }

    public static boolean isOriginal(Attributes attrs) {
        return value(attrs, W_NS, "original") != null;
    }

    public static String getOriginal(Attributes attrs) {
        return value(attrs, W_NS, "original");
    }
}
