/*
 * Holds category-axis scaling: the crossing point, the label and tick-mark frequencies, and three
 * flags for cross-between, crossing at maximum and reversed order. The flags are set one by one or
 * together from a grbit word, and clone rebuilds the record through the full constructor.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.CVDocChartMathUtils;
import com.tf.cvchart.doc.Node;

public class CatSerRangeRec extends Node {
    private short catCross;

    private short catLabel;

    private short catMark;

    private boolean crossType;

    private boolean maxCross;

    private boolean isReverse;

    public CatSerRangeRec() {
        this(false);
    }

    /**
     * Label and tick frequencies default to 1, meaning every category; the crossing point is 0 and
     * only the reverse flag comes from the argument.
     */
    public CatSerRangeRec(boolean isReserve) {
        this((short) 0, (short) 1, (short) 1, false, false, isReserve);
    }

    public CatSerRangeRec(short catCross, short catLabel, short catMark, boolean crossType,
            boolean maxCross, boolean isReverse) {
        this.catCross = catCross;
        this.catLabel = catLabel;
        this.catMark = catMark;
        this.crossType = crossType;
        this.maxCross = maxCross;
        this.isReverse = isReverse;
    }

    public final short getCrossPoint() {
        return this.catCross;
    }

    public final void setCrossPoint(short sNum) {
        this.catCross = sNum;
    }

    public final short getLabelFrequency() {
        return this.catLabel;
    }

    public final void setLabelFrequency(short sNum) {
        this.catLabel = sNum;
    }

    public final short getTickFrequency() {
        return this.catMark;
    }

    public final void setTickFrequency(short sNum) {
        this.catMark = sNum;
    }

    /**
     * Bit 0 (mask 1) sets crossType, bit 1 (mask 2) sets maxCross and bit 2 (mask 4) sets
     * isReverse. Example: a grbit of 5 sets bits 0 and 2, giving cross-between and reversed but
     * not crossed at maximum.
     */
    public final void setOptionFlag(short sGrbit) {
        this.crossType = CVDocChartMathUtils.isMaskValue(sGrbit, (short) 1, 0);
        this.maxCross = CVDocChartMathUtils.isMaskValue(sGrbit, (short) 2, 1);
        this.isReverse = CVDocChartMathUtils.isMaskValue(sGrbit, (short) 4, 2);
    }

    public final boolean isCrossBetween() {
        return this.crossType;
    }

    public final void setCrossBetween(boolean value) {
        this.crossType = value;
    }

    public final boolean isCrossedAtMaximum() {
        return this.maxCross;
    }

    public final void setMaxCross(boolean value) {
        this.maxCross = value;
    }

    public final boolean isReverseCategory() {
        return this.isReverse;
    }

    public final void setReverseCategory(boolean value) {
        this.isReverse = value;
    }

    /**
     * Goes through the six-argument constructor, so its parameter order must match the field order
     * here.
     */
    public Object clone() {
        return new CatSerRangeRec(this.catCross, this.catLabel, this.catMark, this.crossType,
                this.maxCross, this.isReverse);
    }
}
