/*
 * Seven independent tables, each indexed from 0: TYPE_STR[2] is continuous, DISPLAY_NAME[0] is
 * all-pages and Z_ORDER_NAME[1] is back.
 */
package com.tf.write.constant;

/**
 * WordprocessingML 2003 value names; the model keeps a value as its index in the table.
 */
public interface ISectionValue {

    String[] CHAP_SEP_VALUES = {
        "hyphen", "period", "colon", "em-dash", "en-dash"
    };

    String[] DISPLAY_NAME = {
        "all-pages", "first-page", "not-first-page"
    };

    String[] GRIDTYPE_NAME = {
        "Default", "lines", "lines-and-chars", "snap-to-chars"
    };

    String[] LINE_NUM_RESTART_STR = {
        "new-page", "new-section", "continuous"
    };

    String[] OFFSET_FROM_NAME = {
        "text", "page"
    };

    /**
     * next-page sits at 0, so a zero section type means a break to the next page.
     */
    String[] TYPE_STR = {
        "next-page", "next-column", "continuous", "even-page", "odd-page"
    };

    String[] Z_ORDER_NAME = {
        "front", "back"
    };
}
