/*
 * Reads the page-number settings of a section. fmt becomes an index in
 * INumberFormatValue.FMT_VALUES and chapSep an index in ISectionValue.CHAP_SEP_VALUES, while start
 * and chapStyle are read as plain ints. Every getter returns 0 when its attribute is absent, so
 * the matching isXDefined method shows whether the document set it. getStart gives the same 0 for
 * a start of 0 and for no start at all.
 */
package com.tf.write.filter.docx.types;

import com.tf.write.constant.INumberFormatValue;
import com.tf.write.constant.ISectionValue;
import org.xml.sax.Attributes;

/**
 * Reads the attributes of a PageNumber element of WordprocessingML.
 */
public class CT_PageNumber extends DocxType {

    public static int getFmt(Attributes attrs) {
        return toIndex(value(attrs, W_NS, "fmt"), INumberFormatValue.FMT_VALUES, null);
    }

    public static boolean isFmtDefined(Attributes attrs) {
        return value(attrs, W_NS, "fmt") != null;
    }

    public static int getStart(Attributes attrs) {
        return toInt(value(attrs, W_NS, "start"));
    }

    public static boolean isStartDefined(Attributes attrs) {
        return value(attrs, W_NS, "start") != null;
    }

    public static int getChapStyle(Attributes attrs) {
        return toInt(value(attrs, W_NS, "chapStyle"));
    }

    public static boolean isChapStyleDefined(Attributes attrs) {
        return value(attrs, W_NS, "chapStyle") != null;
    }

    public static int getChapSep(Attributes attrs) {
        return toIndex(value(attrs, W_NS, "chapSep"), ISectionValue.CHAP_SEP_VALUES, null);
    }

    public static boolean isChapSepDefined(Attributes attrs) {
        return value(attrs, W_NS, "chapSep") != null;
    }
}
