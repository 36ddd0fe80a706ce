/*
 * DROP_CAP_NAMES[0] is none and WARP_STR[4] is tight; each table counts from 0 on its own.
 */
package com.tf.write.constant;

/**
 * WordprocessingML 2003 value names; the model keeps a value as its index in the table.
 */
public interface IFrameValue {

    String[] DROP_CAP_NAMES = {
        "none", "drop", "margin"
    };

    String[] WARP_STR = {
        "auto", "not-beside", "around", "none", "tight", "through"
    };
}
