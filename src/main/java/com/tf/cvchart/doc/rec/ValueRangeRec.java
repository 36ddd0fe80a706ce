package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.CVDocChartMathUtils;
import com.tf.cvchart.doc.Node;

/**
 * ValueRange Record.
 */
public class ValueRangeRec extends Node {
    /**
     * The eight flags below are decoded from one option word by setOptionFlag. That word is not
     * kept.
     */
    private double min;
    private double max;
    private double majorInc;
    private double minorInc;
    private double crossing;
    private boolean isAutoMin;
    private boolean isAutoMax;
    private boolean isAutoMajor;
    private boolean isAutoMinor;
    private boolean isAutoCross;
    private boolean isLog;
    private boolean isReverse;
    private boolean isAtMax;

    public ValueRangeRec() {
        // Defaults are all five numbers 0 and all five auto flags on. Log scale, reverse order and
        // crossing at maximum start off.
        this(0, 0, 0, 0, 0, true, true, true, true, true, false, false, false);
    }

    public ValueRangeRec(double min, double max, double majorInc, double minorInc, double crossing,
            boolean isAutoMin, boolean isAutoMax, boolean isAutoMajor, boolean isAutoMinor, boolean isAutoCross,
            boolean isLog, boolean isReverse, boolean isAtMax) {
        this.min = min;
        this.max = max;
        this.majorInc = majorInc;
        this.minorInc = minorInc;
        this.crossing = crossing;
        this.isAutoMin = isAutoMin;
        this.isAutoMax = isAutoMax;
        this.isAutoMajor = isAutoMajor;
        this.isAutoMinor = isAutoMinor;
        this.isAutoCross = isAutoCross;
        this.isLog = isLog;
        this.isReverse = isReverse;
        this.isAtMax = isAtMax;
    }

    /**
     * get the Minimum value
     * 
     * @return Minimum value
     */
    public final double getMinimum() {
        return min;
    }

    /**
     * set the MinimumValue
     * 
     * @param min - Minimum value
     */
    public final void setMinimum(final double min) {
        // Only the value changes here. isAutoMin is kept separately and is not cleared by setting
        // a minimum.
        this.min = min;
    }

    /**
     * get the Maximum value
     * 
     * @return Maximum value
     */
    public final double getMaximum() {
        return max;
    }

    /**
     * set the MaximumValue
     * 
     * @param max - max value
     */
    public final void setMaximum(final double max) {
        this.max = max;
    }

    /**
     * get the MajorIncrement value
     * 
     * @return MajorIncrement value
     */
    public final double getMajorIncrement() {
        return majorInc;
    }

    /**
     * set the MajorIncrement
     * 
     * @param majorInc - MajorIncrement value
     */
    public final void setMajorIncrement(final double majorInc) {
        this.majorInc = majorInc;
    }

    /**
     * get the MinorIncrement value
     * 
     * @return MinorIncrement value
     */
    public final double getMinorIncrement() {
        return this.minorInc;
    }

    /**
     * set the MinorIncrement
     * 
     * @param minorInc - MinorIncrement value
     */
    public final void setMinorIncrement(final double minorInc) {
        this.minorInc = minorInc;
    }

    /**
     * get the value at which the other axis crosses.
     * 
     * @return cross value.
     */
    public final double getCrossValue() {
        return this.crossing;
    }

    /**
     * set the value at which the other axis crosses.
     * 
     * @param crossing - cross value.
     */
    public final void setCrossValue(final double crossing) {
        // isAutoCross and isAtMax are independent of this value and are not changed by it.
        this.crossing = crossing;
    }

    /**
     * set the grbit value(short optional).
     * 
     * @param grbit - grbit value.
     */
    public final void setOptionFlag(final short grbit) {
        // Each call replaces all eight flags from bits 0 to 7 and leaves the five numbers alone,
        // and higher bits are ignored. The trailing comments count bits from one, so mask 1 is bit
        // 0. For example, 0x0021 turns on only isAutoMin and isLog.
        this.isAutoMin =
                CVDocChartMathUtils.isMaskValue(grbit, (short) 1, 0); // 1
        // bit
        this.isAutoMax =
                CVDocChartMathUtils.isMaskValue(grbit, (short) 2, 1); // 2bit
        this.isAutoMajor =
                CVDocChartMathUtils.isMaskValue(grbit, (short) 4, 2); // 3bit
        this.isAutoMinor =
                CVDocChartMathUtils.isMaskValue(grbit, (short) 8, 3); // 4bit
        this.isAutoCross =
                CVDocChartMathUtils.isMaskValue(grbit, (short) 16, 4); // 5bit
        this.isLog =
                CVDocChartMathUtils.isMaskValue(grbit, (short) 32, 5); // 6bit
        this.isReverse =
                CVDocChartMathUtils.isMaskValue(grbit, (short) 64, 6); // 7bit
        this.isAtMax =
                CVDocChartMathUtils.isMaskValue(grbit, (short) 128, 7); // 8bit
    }

    /**
     * Test if the auto min value is set.
     * 
     * @return true if it is on. false otherwise
     */
    public final boolean isAutoMin() {
        return this.isAutoMin;
    }

    /**
     * set the auto min value flag.
     * 
     * @param isAutoMin - true if it is on. false otherwise
     */
    public final void setAutoMin(final boolean isAutoMin) {
        this.isAutoMin = isAutoMin;
    }

    /**
     * Test if the auto max value is set.
     * 
     * @return true if it is on. false otherwise
     */
    public final boolean isAutoMax() {
        return this.isAutoMax;
    }

    /**
     * set the auto max value flag.
     * 
     * @param isAutoMax - true if it is on. false otherwise
     */
    public final void setAutoMax(final boolean isAutoMax) {
        this.isAutoMax = isAutoMax;
    }

    /**
     * Test if the auto major value is set.
     * 
     * @return true if it is on. false otherwise
     */
    public final boolean isAutoMajor() {
        return this.isAutoMajor;
    }

    /**
     * set the auto major value flag.
     * 
     * @param isAutoMajor - true if it is on. false otherwise
     */
    public final void setAutoMajor(final boolean isAutoMajor) {
        this.isAutoMajor = isAutoMajor;
    }

    /**
     * Test if the auto minor value is set.
     * 
     * @return true if it is on. false otherwise
     */
    public final boolean isAutoMinor() {
        return this.isAutoMinor;
    }

    /**
     * set the auto minor value flag.
     * 
     * @param isAutoMinor - true if it is on. false otherwise
     */
    public final void setAutoMinor(final boolean isAutoMinor) {
        this.isAutoMinor = isAutoMinor;
    }

    /**
     * Test if the auto cross value is set.
     * 
     * @return true if it is on. false otherwise
     */
    public final boolean isAutoCross() {
        return this.isAutoCross;
    }

    /**
     * set the auto cross value flag.
     * 
     * @param isAutoCross - true if it is on. false otherwise
     */
    public final void setAutoCross(final boolean isAutoCross) {
        this.isAutoCross = isAutoCross;
    }

    /**
     * Test if the logarithmic scale is used.
     * 
     * @return true if it is used. false otherwise
     */
    public final boolean isLogScaleUsed() {
        return this.isLog;
    }

    /**
     * set the logarithmic scale flag.
     * 
     * @param isLog - true if it is used. false otherwise
     */
    public final void setLogScaleUsed(final boolean isLog) {
        this.isLog = isLog;
    }

    /**
     * Test if the categories are shown in reverse order.
     * 
     * @return true if it is in reverse order. false otherwise
     */
    public final boolean isReverseOrder() {
        return this.isReverse;
    }

    /**
     * set the reverse order flag.
     * 
     * @param isReverse - true if it is in reverse order. false otherwise
     */
    public final void setReverseOrder(final boolean isReverse) {
        this.isReverse = isReverse;
    }

    /**
     * Test if the value axis crosses at maximum value
     * 
     * @return true if it crossed at maximum. false otherwise
     */
    public final boolean isCrossedAtMaximum() {
        return this.isAtMax;
    }

    /**
     * set the fleg value if the value axis crosses at maximum value.
     * 
     * @param isAtMax - true if it crossed at maximum. false otherwise
     */
    public final void setCrossedAtMaximum(final boolean isAtMax) {
        this.isAtMax = isAtMax;
    }

    public Object clone() {
        // Doubles and flags are copied by value through the full constructor.
        return new ValueRangeRec(min, max, majorInc, minorInc, crossing, isAutoMin, isAutoMax,
                isAutoMajor, isAutoMinor, isAutoCross, isLog, isReverse, isAtMax);
    }
}
