/*
 * Index i of each table is the stored value: X_ALIGN_NAME[1] is center and Y_ALIGN_NAME[1] is top.
 */
package com.tf.write.constant;

/**
 * WordprocessingML 2003 value names; the model keeps a value as its index in the table.
 */
public interface IAlign {

    String[] X_ALIGN_NAME = {
        "left", "center", "right", "inside", "outside"
    };

    String[] Y_ALIGN_NAME = {
        "inline", "top", "center", "bottom", "inside", "outside"
    };
}
