package com.tf.cvcalc.doc.chart.rec;

import com.tf.cvchart.doc.CVDocChartMathUtils;
import com.tf.cvcalc.doc.chart.Node;

/**
 * CatSerRangeRec represents the classic "Category Range Properties Record" that specifies scaling
 * of the category axis.
 */
public class CatSerRangeRec extends Node {
    
    /** Category number where the axis crosses the other axis of one chart group */
    private short catCross;
    
    /** Number of categories between labels */
    private short catLabel;
    
    /** Number of categories between tick marks */
    private short catMark;
    
    /** True if the axisCrossingPosition is between catCross and catCross + 1. */
    private boolean crossType;
    
    /** True if the crossed at the maximum value on chronological category axis */
    private boolean maxCross;
    
    /** Determines the order of the category values */
    private boolean isReverse;

    /** Construct CatSerRangeRec with defaults values */
    public CatSerRangeRec() {
        // The no-argument form keeps the category order unreversed.
        this(false);
    }

    /**
     * Construct CatSerRangeRec with values
     * @param catCross   the category number where the axis crosses the other axis of chart group
     * @param catLabel   the number of categories between labels
     * @param catMark    the number of categories between tick marks
     * @param crossType  is the axis crossed between categories
     * @param maxCross   is the axis is the crossed at maximum value on chronological category axis
     * @param isReverse  is the order of the category is reverse
     */
    public CatSerRangeRec(short catCross, short catLabel, short catMark, boolean crossType,
            boolean maxCross, boolean isReverse) {
        super();
        
        this.catCross = catCross;
        this.catLabel = catLabel;
        this.catMark = catMark;
        this.crossType = crossType;
        this.maxCross = maxCross;
        this.isReverse = isReverse;
    }

    /**
     * Construct CatSerRangeRec.
     * 
     * @param isReverse flag indicating whether the category order is reversed
     */
    public CatSerRangeRec(boolean isReverse) {
        // Defaults: cross at category 0, with one category per label and one per tick mark, and
        // both cross flags off.
        this((short) 0, (short) 1, (short) 1, false, false, isReverse);
    }

    /**
     * Clones the doc
     */
    @Override
    public Object clone() {
        // All six fields are carried through the full constructor, so the clone equals this record
        // field by field.
        return new CatSerRangeRec(catCross, catLabel, catMark, crossType, maxCross, isReverse);
    }

    /**
     * Get the category number where the axis crosses the other axis of one chart group. 
     * @return the number of the category where the axis crosses
     */
    public final short getCrossPoint() {
        return catCross;
    }

    /**
     * Get the value of a number of categories between labels
     *
     * @return  a number of categories 
     */
    public final short getLabelFrequency() {
        return catLabel;
    }

    /**
     * Get the number of categories between tick marks
     *
     * @return the value as the number of tickmarks
     */
    public final short getTickFrequency() {
        return catMark;
    }

    /**
     * Get the crossType value 
     * 
     * @return true if it is cross between
     */
    public final boolean isCrossBetween() {
        return crossType;
    }

    /**
     * Get the maxCross value
     * 
     * @return true if it is cross at the maximum
     */
    public final boolean isCrossedAtMaximum() {
        return maxCross;
    }

    /**
     * Return whether the category axis is reversed. 
     * @return a boolean value at the state of reverse
     */
    public final boolean isReverseCategory() {
        return isReverse;
    }

    /**
     * Set the crossType value
     * 
     * @param crossType a new crossType value
     */
    public final void setCrossBetween(boolean crossType) {
        this.crossType = crossType;
    }

    /**
     * Set a new value catCross  
     * 
     * @param catCross a new value catCross
     */
    public final void setCrossPoint(short catCross) {
        this.catCross = catCross;
    }

    /**
     * Set a new value for a number of categories between labels
     * 
     * @param catLabel a new number of categories between labels
     */
    public final void setLabelFrequency(short catLabel) {
        this.catLabel = catLabel;
    }

    /**
     * Set the maxCross value
     * 
     * @param maxCross a new maxCross value
     */
    public final void setMaxCross(boolean maxCross) {
        this.maxCross = maxCross;
    }
    
    /**
     * Set the flags from the option flag bits
     * @param optionFlag the option flag bits
     */
    public final void setOptionFlag(short optionFlag) {
        // Masks 0x0001, 0x0002 and 0x0004 feed crossType, maxCross and isReverse. Every call
        // resets all three from the flag and ignores higher bits. For example, with 0x0005 only
        // the crossType and isReverse masks match.
        this.crossType = CVDocChartMathUtils.isMaskValue(optionFlag, (short)0x0001, 0);
        this.maxCross = CVDocChartMathUtils.isMaskValue(optionFlag, (short)0x0002, 1);
        this.isReverse = CVDocChartMathUtils.isMaskValue(optionFlag, (short)0x0004, 2);
    }

    /**
     * Reverse the category axis. 
     * 
     * @param reverseCategory set this value as true to reverse
     */
    public final void setReverseCategory(boolean reverseCategory) {
        this.isReverse = reverseCategory;
    }

    /**
     * Set a new value to a number of categories between ticks
     * 
     * @param catMark a new tick mark value
     */
    public final void setTickFrequency(short catMark) {
        this.catMark = catMark;
    }
}
