/*
 * SUFF_NAME maps 0, 1 and 2 to tab, space and nothing.
 */
package com.tf.write.constant;

/**
 * WordprocessingML 2003 value names; the model keeps a value as its index in the table.
 */
public interface IListValue {

    String[] SUFF_NAME = {
        "tab", "space", "nothing"
    };
}
