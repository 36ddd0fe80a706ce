/*
 * TEXT_DIRECTION_NAME[0] is lr-tb; the two -v variants sit at 3 and 4.
 */
package com.tf.write.constant;

/**
 * WordprocessingML 2003 value names; the model keeps a value as its index in the table.
 */
public interface ITextDirectionValue {

    String[] TEXT_DIRECTION_NAME = {
        "lr-tb", "tb-rl", "bt-lr", "lr-tb-v", "tb-rl-v"
    };
}
