/*
 * MARGIN_NAME runs top, left, bottom, right, so index 1 is left; W_TYPE_NAME[1] is pct and
 * W_TYPE_NAME[2] is dxa.
 */
package com.tf.write.constant;

/**
 * WordprocessingML 2003 value names; the model keeps a value as its index in the table.
 */
public interface ITableValue {

    String[] MARGIN_NAME = {
        "top", "left", "bottom", "right"
    };

    String[] TBLLAYOUT_NAME = {
        "Fixed", "AutoFit"
    };

    String[] TBLOVERLAP_NAME = {
        "Never", "Overlap"
    };

    String[] W_TYPE_NAME = {
        "nil", "pct", "dxa", "auto"
    };
}
