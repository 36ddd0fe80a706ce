/*
 * Holds a chart frame: a border type and flags for automatic size and position, set one by one,
 * from a grbit word, or through the constructor. The two public static shorts are not final, so
 * code elsewhere can reassign them and change the default border type.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.CVDocChartMathUtils;
import com.tf.cvchart.doc.Node;

public class FrameRec extends Node {
    /**
     * Border type 0; the no-argument constructor uses it, with automatic size and position turned
     * on.
     */
    public static short FRMAE_NOBORDER_GENERAL = 0;

    public static short FRAME_HAS_SHADOW = 4;

    private short type;

    private boolean isAutoSize;

    private boolean isAutoPosition;

    public FrameRec() {
        this(FRMAE_NOBORDER_GENERAL, true, true);
    }

    public FrameRec(short p_sBorder, boolean p_bAutoSize, boolean p_bAutoPosition) {
        this.type = p_sBorder;
        this.isAutoSize = p_bAutoSize;
        this.isAutoPosition = p_bAutoPosition;
    }

    public final short getFrameBorderType() {
        return this.type;
    }

    public final void setFrameBorderType(short p_sFrameType) {
        this.type = p_sFrameType;
    }

    /**
     * Bit 0 (mask 1) sets automatic size and bit 1 (mask 2) sets automatic position; each call
     * overwrites both. Example: a grbit of 2 leaves size manual and position automatic.
     */
    public final void setOptionFlag(short sGrbit) {
        this.isAutoPosition = CVDocChartMathUtils.isMaskValue(sGrbit, (short) 2, 1);
        this.isAutoSize = CVDocChartMathUtils.isMaskValue(sGrbit, (short) 1, 0);
    }

    public Object clone() {
        // The copy starts with the default border and flags, and all three are then overwritten
        // from this record.
        FrameRec cloneObj = new FrameRec();

        cloneObj.type = this.type;
        cloneObj.isAutoSize = this.isAutoSize;
        cloneObj.isAutoPosition = this.isAutoPosition;

        return cloneObj;
    }
}
