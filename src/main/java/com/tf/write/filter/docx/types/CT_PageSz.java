/*
 * Reads page size and orientation: w, h and code as ints via toInt, and orient as its index in
 * IPaperValue.ORIENT_NAME. Every getter gives 0 when its attribute is absent, so only the
 * isXDefined checks show whether a value was written.
 */
package com.tf.write.filter.docx.types;

import com.tf.write.constant.IPaperValue;
import org.xml.sax.Attributes;

/**
 * Reads the attributes of a PageSz element of WordprocessingML.
 */
public class CT_PageSz extends DocxType {

    public static int getW(Attributes attrs) {
        return toInt(value(attrs, W_NS, "w"));
    }

    public static boolean isWDefined(Attributes attrs) {
        return value(attrs, W_NS, "w") != null;
    }

    public static int getH(Attributes attrs) {
        return toInt(value(attrs, W_NS, "h"));
    }

    public static boolean isHDefined(Attributes attrs) {
        return value(attrs, W_NS, "h") != null;
    }

    public static int getOrient(Attributes attrs) {
        return toIndex(value(attrs, W_NS, "orient"), IPaperValue.ORIENT_NAME, null);
    }

    public static boolean isOrientDefined(Attributes attrs) {
        return value(attrs, W_NS, "orient") != null;
    }

    /**
     * "code" is kept as the raw number from the document; no table lookup is done on it.
     */
    public static int getCode(Attributes attrs) {
        return toInt(value(attrs, W_NS, "code"));
    }

    public static boolean isCodeDefined(Attributes attrs) {
        return value(attrs, W_NS, "code") != null;
    }
}
