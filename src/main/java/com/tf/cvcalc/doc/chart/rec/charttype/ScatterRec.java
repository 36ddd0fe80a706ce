/*
 * Stores scatter chart-type settings: a size ratio, a size, and three flags for bubble series,
 * shown negative bubbles and shadow. The flags can be set one at a time or decoded together from
 * an option word by setOptionFlag, and clone builds a new record from all five values.
 */
package com.tf.cvcalc.doc.chart.rec.charttype;

import com.tf.cvchart.doc.CVDocChartMathUtils;

public class ScatterRec extends ChartTypeRec {

    private short sizeRatio;
    private short size;
    private boolean isBubble;
    private boolean isNegative;
    /**
     * Only the constructor and setOptionFlag write this flag, and no getter returns it.
     */
    private boolean isShadowExist;

    public ScatterRec() {
    }

    public ScatterRec(short sizeRatio, short size, boolean isBubble, boolean isNegative, boolean isShadowExist) {
        super();
        this.sizeRatio = sizeRatio;
        this.size = size;
        this.isBubble = isBubble;
        this.isNegative = isNegative;
        this.isShadowExist = isShadowExist;
    }

    public Object clone() {
        return new ScatterRec(sizeRatio, size, isBubble, isNegative, isShadowExist);
    }

    public final short getSize() {
        return size;
    }

    public final short getSizeRatio() {
        return sizeRatio;
    }

    public final boolean isBubbleSeries() {
        return isBubble;
    }

    public final boolean isNegativeBubblesShown() {
        return isNegative;
    }

    public final void setBubbleSeries(boolean isBubble) {
        this.isBubble = isBubble;
    }

    public final void setNegativeBubblesShown(boolean isNegative) {
        this.isNegative = isNegative;
    }

    public final void setOptionFlag(short optionFlags) {
        // Decodes bits 0 to 2 of the option word, passing each mask with its bit position to
        // isMaskValue: 0x1 at 0 for bubble, 0x2 at 1 for negative, 0x4 at 2 for shadow; each call
        // overwrites its flag.
        isBubble = CVDocChartMathUtils.isMaskValue(optionFlags, (short) 0x1, 0);
        isNegative = CVDocChartMathUtils.isMaskValue(optionFlags, (short) 0x2, 1);
        isShadowExist = CVDocChartMathUtils.isMaskValue(optionFlags, (short) 0x4, 2);
    }

    public final void setSize(short size) {
        this.size = size;
    }

    public final void setSizeRatio(short sizeRatio) {
        this.sizeRatio = sizeRatio;
    }
}
