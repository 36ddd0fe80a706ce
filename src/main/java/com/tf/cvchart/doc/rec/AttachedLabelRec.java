/*
 * Stores data-label display options as bits of one grbit short, and each is/set pair reads or
 * writes a single bit through CVDocChartMathUtils. Masks used: 1 value, 2 percent, 8 smoothed
 * line, 16 label, 32 bubble size. Each mask is paired with the bit position it covers: 16 is 1
 * shifted by 4.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.CVDocChartMathUtils;
import com.tf.cvchart.doc.Node;

public class AttachedLabelRec extends Node {
    private short m_grbit;

    public final short getOptionFlag() {
        return this.m_grbit;
    }

    /**
     * Replaces the whole word, so it overwrites every flag that the individual setters changed
     * earlier.
     */
    public final void setOptionFlag(short sGrbit) {
        this.m_grbit = sGrbit;
    }

    public final boolean isShowValue() {
        short sMask = 1;
        return CVDocChartMathUtils.isMaskValue(getOptionFlag(), sMask, 0);
    }

    public final void setShowValue(boolean p_bShowValue) {
        // The setters store the result back into m_grbit, so they change only their own bit and
        // keep the others.
        this.m_grbit = CVDocChartMathUtils.setMaskValue(this.m_grbit, (short) 1, p_bShowValue);
    }

    public final boolean isShowPercent() {
        short sMask = 2;
        return CVDocChartMathUtils.isMaskValue(getOptionFlag(), sMask, 1);
    }

    public final void setShowPercent(boolean p_bShowPercent) {
        this.m_grbit = CVDocChartMathUtils.setMaskValue(this.m_grbit, (short) 2, p_bShowPercent);
    }

    /**
     * Bit 3 (mask 8) has a setter but no getter here; it can be read only through getOptionFlag.
     */
    public final void setSmoothedLine(boolean p_bSmoothLine) {
        this.m_grbit = CVDocChartMathUtils.setMaskValue(this.m_grbit, (short) 8, p_bSmoothLine);
    }

    public final boolean isShowLabel() {
        short sMask = 16;
        return CVDocChartMathUtils.isMaskValue(getOptionFlag(), sMask, 4);
    }

    public final void setShowLabel(boolean p_bShowLabel) {
        this.m_grbit = CVDocChartMathUtils.setMaskValue(this.m_grbit, (short) 16, p_bShowLabel);
    }

    public final boolean isShowBubbleSize() {
        short sMask = 32;
        return CVDocChartMathUtils.isMaskValue(getOptionFlag(), sMask, 5);
    }

    public final void setShowBubbleSize(boolean p_bShowBubbleSize) {
        this.m_grbit = CVDocChartMathUtils
                .setMaskValue(this.m_grbit, (short) 32, p_bShowBubbleSize);
    }

    public Object clone() {
        AttachedLabelRec cloneObj = new AttachedLabelRec();
        cloneObj.m_grbit = this.m_grbit;

        return cloneObj;
    }
}
