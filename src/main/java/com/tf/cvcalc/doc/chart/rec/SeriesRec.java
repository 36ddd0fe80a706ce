/*
 * Holds a count and a type for each of three groups of a chart series: categories, values and
 * bubbles. Both type fields start at 1 and the counts and value type at 0. Callers fill the fields
 * through single setters or all at once through setNewValue, and read back only the category and
 * value counts.
 */
package com.tf.cvcalc.doc.chart.rec;

import com.tf.cvcalc.doc.chart.Node;

/**
 * <p>Series record for char. SERIES Duplicate
 * </p>
 * 
 */
public class SeriesRec extends Node {

    private short categoryCount;
    private short categoryType = 1;
    private short valueCount;
    private short valueType;
    
    private short bubbleCount;
    private short bubbleType = 1;
    
    /**
     * Only these six fields are copied into the fresh instance; anything else it holds comes from
     * the no-argument constructor.
     */
    public Object clone () {
        SeriesRec sr = new SeriesRec();
        
        sr.categoryType = categoryType;
        sr.categoryCount = categoryCount;
        sr.valueCount = valueCount;
        sr.valueType = valueType;
        
        sr.bubbleType = bubbleType;
        sr.bubbleCount = bubbleCount;

        return sr;
    }
    
    public final short getCategoryCount() {
        return categoryCount;
    }
    
    public final short getValueCount() {
        return valueCount;
    }    
    
    public final void setBubbleCount(short bubbleCount) {
        this.bubbleCount = bubbleCount;
    }

    public final void setCategoryCount(short categoryCount) {
        this.categoryCount = categoryCount;
    }

    public final void setCategoryType(short categoryType) {
        this.categoryType = categoryType;
    }

    /**
     * Parameters come in type-then-count pairs, in category, value, bubble order. Swapping a pair
     * silently stores a count in a type field.
     */
    public final void setNewValue(short categoryType, short categoryCount, short valueType, short valueCount, short bubbleType, short bubbleCount) {
        this.categoryType = categoryType;
        this.categoryCount = categoryCount;
        this.valueType = valueType;
        this.valueCount = valueCount;
        this.bubbleType = bubbleType;
        this.bubbleCount = bubbleCount;
    }

    public final void setValueCount( short valueCount ) {
        this.valueCount = valueCount;
    }

    public final void setValueType( short valueType ) {
        this.valueType = valueType;
    }

}
