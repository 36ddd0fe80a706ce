/*
 * Holds a chart-group format: a grbit word whose bit 0 marks varied colors by point, plus a draw
 * order. Only the no-argument constructor allocates the 16-byte reserved array.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.CVDocChartMathUtils;
import com.tf.cvchart.doc.Node;

public class ChartFormatRec extends Node {
    private short grbit;

    private short drawOrder;

    private byte[] m_btayReserved;

    public ChartFormatRec() {
        this.m_btayReserved = new byte[16];
    }

    public ChartFormatRec(short grbit, short drawOrder) {
        this.grbit = grbit;
        this.drawOrder = drawOrder;
    }

    public final short getOptionFlag() {
        return this.grbit;
    }

    public final short getDrawOrder() {
        return this.drawOrder;
    }

    public final void setDrawOrder(short s) {
        this.drawOrder = s;
    }

    public final boolean isVaryColor() {
        short sMask = 1;
        return CVDocChartMathUtils.isMaskValue(getOptionFlag(), sMask, 0);
    }

    /**
     * setMaskValue sets or clears only mask 1, so the other bits of grbit remain.
     */
    public final void setVaryColor(boolean p_bVaryColor) {
        this.grbit = CVDocChartMathUtils.setMaskValue(this.grbit, (short) 1, p_bVaryColor);
    }

    @Override
    public Object clone() {
        // Built through the two-argument constructor, so the copy carries grbit and drawOrder but
        // no reserved array.
        ChartFormatRec cloneObj = new ChartFormatRec(this.grbit, this.drawOrder);

        return cloneObj;
    }
}
