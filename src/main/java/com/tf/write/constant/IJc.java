/*
 * JC_NAME[3] is both; the kashida and distribute variants follow at indices 4 to 9.
 */
package com.tf.write.constant;

/**
 * WordprocessingML 2003 value names; the model keeps a value as its index in the table.
 */
public interface IJc {

    String[] JC_NAME = {
        "left", "center", "right", "both", "medium-kashida", "distribute", "list-tab", "high-kashida", "low-kashida", "thai-distribute"
    };
}
