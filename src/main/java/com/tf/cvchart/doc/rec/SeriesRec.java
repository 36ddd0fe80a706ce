package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.Node;

/**
 * Describes the data ranges in the chart.
 */
public class SeriesRec extends Node {

	/** Type of data in the categories data range of all the series in the chart group.
	 * default by 1
	 */
	private short categoryType = 1;
	
	/** Type of data in the values data range of all the series in the chart group.
	 * default by 0
	 */
	private short valueType;
	
	/** Number of categories ( X axis) */
	private short categoryCount;
	
	/** Number of values (Y axis) */
	private short valueCount;
	
	/** Type of data in the bubble size data range of all the series in the chart group.
	 * default by 1
	 */
	private short bubbleType = 1;
	
	/** Number of bubble sizes ( Z axis). */
	private short bubbleCount;
	
	/** Set CategoryType */
	public final void setCategoryType(short sCategoryType) {
		categoryType = sCategoryType;
	}
	
	/** Set ValueType */
	public final void setValueType(short sValueType) {
		valueType = sValueType;
	}
	
	
	/** Get CategoryCount */
	public final short getCategoryCount() {
		return categoryCount;
	}

	/** Set CategoryCount */
	public final void setCategoryCount(short sCategoryCount) {
		categoryCount = sCategoryCount;
	}
	
	

	/** Get ValueCount */
	public final short getValueCount() {
		return valueCount;
	}

	/** Set ValueCount */
	public final void setValueCount(short sValueCount) {
		valueCount = sValueCount;
	}
	
	/** Set BubbleCount */
	public final void setBubbleCount(short sBubbleCount) {
		bubbleCount = sBubbleCount;
	}

	/** Set New Values */
	public final void setNewValue(short sCategoryType, short sCategoryCount,
									short sValueType, short sValueCount,
									short sBubbleType, short sBubbleCount ) 
	{
		// Parameters come in type-count pairs per range, not in field order. A swapped pair stores
		// counts as types without any error.
		categoryType = sCategoryType;
		categoryCount = sCategoryCount;
		valueType = sValueType;
		valueCount = sValueCount;
		bubbleType = sBubbleType;
		bubbleCount = sBubbleCount;
	}

	/** Clone Method */
	public Object clone() {
		// Copies all six fields over the initializer defaults (category and bubble type 1).
		SeriesRec result = new SeriesRec();
		result.categoryType = this.categoryType;
		result.valueType = this.valueType;
		result.categoryCount = this.categoryCount;
		result.valueCount = this.valueCount;
		result.bubbleType = this.bubbleType;
		result.bubbleCount = this.bubbleCount;
		return result;
	}
	
}
