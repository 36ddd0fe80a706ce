/*
 * Reads the id, author, date and initials attributes of a comment element, converting id to an int
 * and date to an HDate through toDate.
 */
package com.tf.write.filter.docx.types;

import com.tf.write.filter.xmlmodel.w.HDate;
import org.xml.sax.Attributes;

/**
 * Reads the attributes of a Comment element of WordprocessingML.
 */
public class CT_Comment extends DocxType {

    public static int getId(Attributes attrs) {
        return toInt(value(attrs, W_NS, "id"));
    }

    public static boolean isIdDefined(Attributes attrs) {
        return value(attrs, W_NS, "id") != null;
    }

    public static String getAuthor(Attributes attrs) {
        return value(attrs, W_NS, "author");
    }

    public static boolean isAuthorDefined(Attributes attrs) {
        return value(attrs, W_NS, "author") != null;
    }

    public static HDate getDate(Attributes attrs) {
        // The date string is parsed by toDate; isDateDefined tells absence apart from an
        // unparsable value.
        return toDate(value(attrs, W_NS, "date"));
    }

    public static boolean isDateDefined(Attributes attrs) {
        return value(attrs, W_NS, "date") != null;
    }

    /**
     * No presence check exists for initials; a null return is the only sign it was absent.
     */
    public static String getInitials(Attributes attrs) {
        return value(attrs, W_NS, "initials");
    }
}
