package com.tf.write.constant;

/**
 * WordprocessingML 2003 value names; the model keeps a value as its index in the table.
 */
public interface IShadeValue {

    String[] SHADE_NAME = {
        "nil", "clear", "solid", "horz-stripe", "vert-stripe", "reverse-diag-stripe", "diag-stripe", "horz-cross", "diag-cross", "thin-horz-stripe", "thin-vert-stripe", "thin-reverse-diag-stripe", "thin-diag-stripe", "thin-horz-cross", "thin-diag-cross", "pct-5", "pct-10", "pct-12", "pct-15", "pct-20", "pct-25", "pct-30", "pct-35", "pct-37", "pct-40", "pct-45", "pct-50", "pct-55", "pct-60", "pct-62", "pct-65", "pct-70", "pct-75", "pct-80", "pct-85", "pct-87", "pct-90", "pct-95"
    };
}
