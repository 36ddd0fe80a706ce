/*
 * Reads a tab stop. val becomes an index in ITabValue.ALIGN_STR after alias rewriting, and leader
 * becomes an index in ITabValue.LEAD_STR, with isLeaderDefined for absence. pos is a plain int.
 */
package com.tf.write.filter.docx.types;

import com.tf.write.constant.ITabValue;
import org.xml.sax.Attributes;

/**
 * Reads the attributes of a TabStop element of WordprocessingML.
 */
public class CT_TabStop extends DocxType {

    /**
     * Pairs of value and replacement: "num" is looked up as "list", "start" as "left" and "end" as
     * "right".
     */
    private static final String[] ALIASES_GETVAL = { "num", "list", "start", "left", "end", "right" };

    public static int getVal(Attributes attrs) {
        return toIndex(value(attrs, W_NS, "val"), ITabValue.ALIGN_STR, ALIASES_GETVAL);
    }

    public static int getLeader(Attributes attrs) {
        return toIndex(value(attrs, W_NS, "leader"), ITabValue.LEAD_STR, null);
    }

    public static boolean isLeaderDefined(Attributes attrs) {
        return value(attrs, W_NS, "leader") != null;
    }

    public static int getPos(Attributes attrs) {
        return toInt(value(attrs, W_NS, "pos"));
    }
}
