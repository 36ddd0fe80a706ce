/*
 * ORIENT_NAME maps 0 to portrait and 1 to landscape.
 */
package com.tf.write.constant;

/**
 * WordprocessingML 2003 value names; the model keeps a value as its index in the table.
 */
public interface IPaperValue {

    String[] ORIENT_NAME = {
        "portrait", "landscape"
    };
}
