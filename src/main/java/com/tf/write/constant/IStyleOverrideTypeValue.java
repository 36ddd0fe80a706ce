/*
 * VAL_NAMES[0] is whole-table; the four corner cells take the last indices, 9 to 12.
 */
package com.tf.write.constant;

/**
 * WordprocessingML 2003 value names; the model keeps a value as its index in the table.
 */
public interface IStyleOverrideTypeValue {

    String[] VAL_NAMES = {
        "whole-table", "first-row", "last-row", "first-col", "last-col", "band1-vert", "band2-vert", "band1-horz", "band2-horz", "ne-cell", "nw-cell", "se-cell", "sw-cell"
    };
}
