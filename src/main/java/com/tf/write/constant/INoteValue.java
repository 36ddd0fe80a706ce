/*
 * Three separate tables, each counted from 0: STR_POS[1] is beneath-text, STR_RESTART[0] is
 * continuous and STR_TYPE[1] is separator.
 */
package com.tf.write.constant;

/**
 * WordprocessingML 2003 value names; the model keeps a value as its index in the table.
 */
public interface INoteValue {

    String[] STR_POS = {
        "page-bottom", "beneath-text", "sect-end", "doc-end"
    };

    String[] STR_RESTART = {
        "continuous", "each-sect", "each-page"
    };

    String[] STR_TYPE = {
        "normal", "separator", "continuation-separator", "continuation-notice"
    };
}
