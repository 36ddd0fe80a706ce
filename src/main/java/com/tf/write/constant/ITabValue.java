/*
 * ALIGN_STR[0] is clear and ALIGN_STR[4] is decimal; LEAD_STR[1] is dot.
 */
package com.tf.write.constant;

/**
 * WordprocessingML 2003 value names; the model keeps a value as its index in the table.
 */
public interface ITabValue {

    String[] ALIGN_STR = {
        "clear", "left", "center", "right", "decimal", "bar", "list"
    };

    String[] LEAD_STR = {
        "none", "dot", "hyphen", "underscore", "heavy", "middle-dot"
    };
}
