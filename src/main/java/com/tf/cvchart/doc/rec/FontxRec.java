/*
 * Holds a font index for chart text and whether the font scales automatically. The constructors
 * default scaling to true and the index to 0.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.Node;

public class FontxRec extends Node {
    private short fontIndex;

    private boolean isAutoScaling = true;

    /**
     * The first parameter is stored as the font index despite its name.
     */
    public FontxRec(short p_sFillIndex, boolean p_bAutoScaling) {
        this.fontIndex = p_sFillIndex;
        this.isAutoScaling = p_bAutoScaling;
    }

    public FontxRec() {
        this((short) 0, true);
    }

    public FontxRec(short p_sFontIndex) {
        this(p_sFontIndex, true);
    }

    public final short getFontIndex() {
        return this.fontIndex;
    }

    public final void setFontIndex(short p_sFontIndex) {
        this.fontIndex = p_sFontIndex;
    }

    public boolean isFontAutoScaling() {
        return this.isAutoScaling;
    }

    public Object clone() {
        // The index and scaling values are set again after construction, so the clone ends up
        // matching the original.
        FontxRec cloneObj = new FontxRec();

        cloneObj.fontIndex = this.fontIndex;
        cloneObj.isAutoScaling = this.isAutoScaling;

        return cloneObj;
    }
}
