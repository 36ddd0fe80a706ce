/*
 * TYPE_NAME maps 0, 1 and 2 to even, odd and first.
 */
package com.tf.write.constant;

/**
 * WordprocessingML 2003 value names; the model keeps a value as its index in the table.
 */
public interface IHdrFtrValue {

    String[] TYPE_NAME = {
        "even", "odd", "first"
    };
}
