/*
 * Holds a chart-type record with a pie type byte, an auto-split flag, a split type, position,
 * percent and value, pie2Size, gap and a shadow value. Every field is stored state with its own
 * setter, and all but hasShadow have getters. clone passes all nine values to the full
 * constructor, and since every field is primitive the copy shares no state.
 */
package com.tf.cvchart.doc.rec.charttype;

public class BopPopRec extends ChartTypeRec {

    private byte pieType;
    private boolean autoSplit;
    private short splitType;
    private short splitPosition;
    private short splitPercent;
    private short pie2Size;
    private short gap;
    private double splitValue;
    /**
     * hasShadow is a short, not a boolean, and only the constructor and setShadowExist write it;
     * no getter returns it.
     */
    private short hasShadow;

    /**
     * Leaves every field at its Java default: zero, false or 0.0.
     */
    public BopPopRec() {
    }

    public BopPopRec(byte pieType, boolean autoSplit, short splitType, short splitPosition, short splitPercent, short pie2Size, short gap, double splitValue, short hasShadow) {
        super();
        this.pieType = pieType;
        this.autoSplit = autoSplit;
        this.splitType = splitType;
        this.splitPosition = splitPosition;
        this.splitPercent = splitPercent;
        this.pie2Size = pie2Size;
        this.gap = gap;
        this.splitValue = splitValue;
        this.hasShadow = hasShadow;
    }

    public Object clone() {
        // The argument order must match the nine-parameter constructor exactly. Several
        // neighbouring parameters are all short, so swapping two of them would still compile and
        // silently mix the values.
        return new BopPopRec(pieType, autoSplit, splitType, splitPosition, splitPercent, pie2Size, gap, splitValue, hasShadow);
    }

    public final short getGap() {
        return gap;
    }

    public final short getPie2Size() {
        return pie2Size;
    }

    public final byte getPieType() {
        return pieType;
    }

    public final short getSplitPercent() {
        return splitPercent;
    }

    public final short getSplitPosition() {
        return splitPosition;
    }

    public final short getSplitType() {
        return splitType;
    }

    public final double getSplitValue() {
        return splitValue;
    }

    public final boolean isAutoSplit() {
        return autoSplit;
    }

    public final void setAutoSplit(boolean autoSplit) {
        this.autoSplit = autoSplit;
    }

    public final void setGap(short gap) {
        this.gap = gap;
    }

    public final void setPie2Size(short pie2Size) {
        this.pie2Size = pie2Size;
    }

    public final void setPieType(byte pieType) {
        this.pieType = pieType;
    }

    /**
     * Despite the boolean-sounding name, this stores the given short as is.
     */
    public final void setShadowExist(short hasShadow) {
        this.hasShadow = hasShadow;
    }

    public final void setSplitPercent(short splitPercent) {
        this.splitPercent = splitPercent;
    }

    public final void setSplitPosition(short splitPosition) {
        this.splitPosition = splitPosition;
    }

    public final void setSplitType(short splitType) {
        this.splitType = splitType;
    }

    public final void setSplitValue(double splitValue) {
        this.splitValue = splitValue;
    }
}
