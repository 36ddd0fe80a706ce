package com.tf.cvcalc.doc.chart.rec;

import com.tf.cvchart.doc.CVDocChartMathUtils;
import com.tf.cvcalc.doc.chart.Node;

/**
 * <p>Value range record for XValue, YValue.
 * </p>
 * 
 */
public class ValueRangeRec extends Node {
    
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
    
    /**
     * The default range has every value at 0 with minimum, maximum, major, minor and crossing all
     * automatic, and log scale, reverse order and crossing at maximum off.
     */
    public ValueRangeRec() {
        this(0, 0, 0, 0, 0, 
             true, true, true, true, true, 
             false, false, false);
    }
    
    /**
     * The eight booleans follow the order of bits 0 to 7 in setOptionFlag. All of them are
     * positional, so swapping two arguments here or in clone silently swaps those settings.
     */
    public ValueRangeRec(double min, double max, double incr, double minorIncr, double cross, 
                         boolean bAutoMin, boolean bAutoMax, boolean bAutoIncr, boolean bAutoMinIncr, boolean bAutoCross, 
                         boolean bLog, boolean bInverted, boolean bMaxValue) {
        this.min = min;
        this.max = max;

        this.majorInc = incr;
        this.minorInc = minorIncr;
        this.crossing = cross;
    
        this.isAutoMin = bAutoMin;
        this.isAutoMax = bAutoMax;
        this.isAutoMajor = bAutoIncr;
        this.isAutoMinor = bAutoMinIncr;
        this.isAutoCross = bAutoCross;
        
        this.isLog = bLog;
        this.isReverse = bInverted;
        this.isAtMax = bMaxValue;
    }
            
    public Object clone() {
        // Passes the fields in constructor order, with majorInc as incr and minorInc as minorIncr.
        return new ValueRangeRec(min, max, majorInc, minorInc, crossing, 
                             isAutoMin, isAutoMax, isAutoMajor, isAutoMinor, isAutoCross, 
                             isLog, isReverse, isAtMax);
    }
    
    /**
     * getCrossValue
     * 
     * @return the cross value of the axis
     */
    public final double getCrossValue() {
        return crossing;
    }
    
    /**
     * getMajorIncrement
     * 
     * @return the major increment of axis interpolate value
     */
    public final double getMajorIncrement() {
        return majorInc;
    }
    
    /**
     * getMaximum
     * 
     * @return the maximum value of axis
     */
    public final double getMaximum() {
        return max;
    }
    
    /**
     * getMinimum
     * 
     * @return the minimum value of axis
     */
    public final double getMinimum() {
        return min;
    }
    
    /**
     * getMinorIncrement
     * 
     * @return the minor increment of axis interpolate value
     */
    public final double getMinorIncrement() {
        return minorInc;
    }
        
    /**
     * isAutoCross
     * 
     * @return   whether the cross value is automatic
     */
    public final boolean isAutoCross() {
        return isAutoCross;
    }
    
    /**
     * isAutoMajor
     * 
     * @return   whether the major increment is automatic
     */
    public final boolean isAutoMajor() {
        return isAutoMajor;
    }
    
    /**
     * isAutoMax
     * 
     * @return   whether the maximum is automatic
     */
    public final boolean isAutoMax() {
        return isAutoMax;
    }
    
    /**
     * isAutoMin
     * 
     * @return   whether the minimum is automatic
     */
    public final boolean isAutoMin() {
        return isAutoMin;
    }
    
    /**
     * isAutoMinor
     * 
     * @return   whether the minor increment is automatic
     */
    public final boolean isAutoMinor() {
        return isAutoMinor;
    }
    
    /**
     * isCrossedAtMaximum
     * 
     * @return   whether the axis crosses at the maximum
     */
    public final boolean isCrossedAtMaximum() {
        return isAtMax;
    }
    
    /**
     * isLogScaleUsed
     * 
     * @return   whether a logarithmic scale is used
     */
    public final boolean isLogScaleUsed() {
        return isLog;
    }
    
    /**
     * isReverseOrder
     * 
     * @return   whether the values are in reverse order
     */
    public final boolean isReverseOrder() {
        return isReverse;
    }
    
    /**
     * setAutoCross
     * 
     * @param bAutoCross  cross increment automatically.
     */
    public final void setAutoCross( boolean bAutoCross ) {
        isAutoCross = bAutoCross;
    }
    
    /**
     * setAutoMajor
     * 
     * @param bAutoMajor  major increment automatically.
     */
    public final void setAutoMajor( boolean bAutoMajor ) {
        isAutoMajor = bAutoMajor;
    }
    
    /**
     * setAutoMax
     * 
     * @param bAutoMax    calculate the maximum value of axis automatically.
     */
    public final void setAutoMax( boolean bAutoMax ) {
        isAutoMax = bAutoMax;
    }
    
    /**
     * setAutoMin
     * 
     * @param bAutoMin    calculate the minimum value of axis automatically.
     */
    public final void setAutoMin( boolean bAutoMin ) {
        isAutoMin = bAutoMin;
    }
    
    /**
     * setAutoMinor
     * 
     * @param bAutoMinor  minor increment automatically.
     */
    public final void setAutoMinor( boolean bAutoMinor ) {
        isAutoMinor = bAutoMinor;
    }
        
    /**
     * setCrossValue
     * 
     * @param cross value of x-axis cross y-axis
     */
    public final void setCrossValue( double cross ) {
        crossing = cross;
    }
    
    /**
     * setCrossedAtMaximum
     * 
     * @param bAtMaximum  indicate if the axis crosses at the maximum value
     */
    public final void setCrossedAtMaximum( boolean bAtMaximum ) {
        isAtMax = bAtMaximum;
    }
        
    /**
     * setLogScaleUsed
     * 
     * @param bLog    indicate axis values are drawn on a logarithmic scale
     */
    public final void setLogScaleUsed( boolean bLog ) {
        isLog = bLog;
    }
        
    /**
     * setMajorIncrement
     * 
     * @param major   interpolate value of axis
     */
    public final void setMajorIncrement( double major ) {
        majorInc = major;
    }
    
    /**
     * setMaximum
     * 
     * @param max     maximum value of axis
     */
    public final void setMaximum( double max ) {
        this.max = max;
    }
    
    /**
     * setMinimum
     * 
     * @param min     minimum value of axis
     */
    public final void setMinimum( double min ) {
        this.min = min;
    }
    
    public final void setMinorIncrement( double minor ) {
        minorInc = minor;
    }
    
    /**
     * Every call overwrites all eight flags. Each mask is passed with its bit index, for example
     * 0x0080 with 7. A value of 0x001F makes the five automatic flags true and the other three
     * false, and bits above 7 are ignored.
     */
    public final void setOptionFlag( short aNewValue ) {
        isAutoMin = CVDocChartMathUtils.isMaskValue(aNewValue, (short)0x0001, 0);
        isAutoMax = CVDocChartMathUtils.isMaskValue(aNewValue, (short)0x0002, 1);
        isAutoMajor = CVDocChartMathUtils.isMaskValue(aNewValue, (short)0x0004, 2);
        isAutoMinor = CVDocChartMathUtils.isMaskValue(aNewValue, (short)0x0008, 3);
        isAutoCross = CVDocChartMathUtils.isMaskValue(aNewValue, (short)0x0010, 4);
        isLog = CVDocChartMathUtils.isMaskValue(aNewValue, (short)0x0020, 5);
        isReverse = CVDocChartMathUtils.isMaskValue(aNewValue, (short)0x0040, 6);
        isAtMax = CVDocChartMathUtils.isMaskValue(aNewValue, (short)0x0080, 7);
    }
    
    /**
     * setReverseOrder
     * 
     * @param bReverse  draw the axis values in reverse order
     */
    public final void setReverseOrder( boolean bReverse ) {
        isReverse = bReverse;
    }
}
