/*
 * Examples of the style number: 0 is clear, 25 is a 25 percent shade, diag-stripe at index 4
 * becomes 104 and nil at index 13 becomes 113.
 */
package com.tf.write.constant;

/**
 * WordprocessingML 2003 shading patterns. A shade keeps a percentage as its style (0 = clear,
 * 5 to 95) and a named pattern as 100 plus its index in VAL_NAMES.
 */
public interface IShadeValue {

    String[] VAL_NAMES = {
        "solid", "horz-stripe", "vert-stripe", "reverse-diag-stripe", "diag-stripe", "horz-cross", "diag-cross",
        "thin-horz-stripe", "thin-vert-stripe", "thin-reverse-diag-stripe", "thin-diag-stripe", "thin-horz-cross",
        "thin-diag-cross", "nil"
    };
}
