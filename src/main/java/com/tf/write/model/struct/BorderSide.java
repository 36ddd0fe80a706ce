package com.tf.write.model.struct;

/**
 * The line styles of a WordprocessingML 2003 border side (w:val of w:top, w:bdr ...). A border
 * keeps its style as the index of the name in STYLE_NAME.
 */
public class BorderSide {

    public static final String[] STYLE_NAME = {
        "nil", "none", "single", "thick", "double", "dotted", "dashed", "dot-dash", "dot-dot-dash", "triple",
        "thin-thick-small-gap", "thick-thin-small-gap", "thin-thick-thin-small-gap", "thin-thick-medium-gap",
        "thick-thin-medium-gap", "thin-thick-thin-medium-gap", "thin-thick-large-gap", "thick-thin-large-gap",
        "thin-thick-thin-large-gap", "wave", "double-wave", "dash-small-gap", "dash-dot-stroked", "three-d-emboss",
        "three-d-engrave", "outset", "inset"
    };

    private BorderSide() {
    }

    /**
     * The index of a style name; a name not in the table (a picture border) counts as single.
     */
    public static int getStyleIndex(String name) {
        for (int i = 0; i < STYLE_NAME.length; i++) {
            if (STYLE_NAME[i].equals(name)) {
                return i;
            }
        }
        return 2;
    }
}
