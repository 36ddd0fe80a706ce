package com.tf.cvcalc.doc.chart.rec;

import com.tf.cvchart.doc.CVDocChartMathUtils;
import com.tf.cvcalc.doc.chart.Node;

/**
 * an instance of {@link DataLabelOptionRec} specifies data label options.
 * <p/>
 * MSOFFICE/CHART style
 */
public class DataLabelOptionRec extends Node {
	/**
	 * Only setRecordID changes this id, and clone keeps whatever value is current.
	 */
	private short recordID = 0x086B; // 2155

	private short zeroField = 0; // zerofield

	private short field1 = 0;

	private short field2 = 0;

	private short field3 = 0;
	private short field4 = 0;

	// you must sum values
	private short optionFlag = 0x0000;
	// 0x0001 // serise name   
	// 0x0002 // cateogry
	// 0x0004 // value 
	// 0x0008 // percentage for pie/doughnut(if suitable)
	// 0x0010 // buble size(if suitable)

	private short sepSize = 0; // separator size
	/**
	 * setSeparator keeps this text in step with sepSize, while setSepSize alone changes the size
	 * without touching the text.
	 */
	private String separator;

	/**
	 * Default-ctor
	 */
	public DataLabelOptionRec() {
		super();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.tf.cvcalc.doc.chart.Node#clone()
	 */
	public Object clone() {
		// Copies every field as currently set, recordID and zeroField included.
		DataLabelOptionRec clonedObject = new DataLabelOptionRec();
		clonedObject.recordID = this.recordID;
		clonedObject.zeroField = this.zeroField;
		clonedObject.field1 = this.field1;
		clonedObject.field2 = this.field2;
		clonedObject.field3 = this.field3;
		clonedObject.field4 = this.field4;
		clonedObject.optionFlag = this.optionFlag;
		clonedObject.sepSize = this.sepSize;
		// A null separator stays null in the clone, its default. Otherwise the clone gets its own
		// String instance.
		if (separator != null) {
			clonedObject.separator = new String(this.separator);
		}

		return clonedObject;
	}

	/**
	 * 
	 * @return the optionFlag
	 */
	public short getOptionFlag() {
		return optionFlag;
	}

	/**
	 * Returns separator for Data Label
	 * 
	 * @return
	 * 		separator or null
	 */
	public String getSeparator() {
	 	return separator;
	}

	/**
	 * 
	 * @return whether this data label displays the size of the buble
	 */
	public boolean isShowBubbleSize() {
		// The third argument is the bit index of the mask (0x0010 == 1 << 4), and every flag
		// getter below uses the same pairing.
		return CVDocChartMathUtils.isMaskValue(getOptionFlag(), (short) 0x0010, 4);
	}
	/**
	 * 
	 * @return whether this data label displays the name of category when it's possible
	 */
	public boolean isShowCategoryName() {
		return CVDocChartMathUtils.isMaskValue(getOptionFlag(), (short) 0x0002, 1);
	}
	/**
	 * 
	 * @return whether this data label displays percentage value in pie graph.
	 */
	public boolean isShowPercentValue() {
		return CVDocChartMathUtils.isMaskValue(getOptionFlag(), (short) 0x0008, 3);
	}

	/**
	 * 
	 * @return whether this data label displays the series name when it's possible
	 */
	public boolean isShowSeriesName() {
		return CVDocChartMathUtils.isMaskValue(getOptionFlag(), (short) 0x0001, 0);
	}
	/**
	 * 
	 * @return whether this data label displays the value when it's possible
	 */
	public boolean isShowValue() {
		return CVDocChartMathUtils.isMaskValue(getOptionFlag(), (short) 0x0004, 2);
	}

	/**
	 * @param field1 the field1 to set
	 */
	public void setField1(short field1) {
		this.field1 = field1;
	}

	/**
	 * @param field2 the field2 to set
	 */
	public void setField2(short field2) {
		this.field2 = field2;
	}

	/**
	 * @param field3 the field3 to set
	 */
	public void setField3(short field3) {
		this.field3 = field3;
	}

	/**
	 * @param field4 the field4 to set
	 */
	public void setField4(short field4) {
		this.field4 = field4;
	}

	/**
	 * setter for optionFlag
	 *
	 * @param	optionFlag new optionFlag value
	 */
	public void setOptionFlag(short optionFlag) {
		this.optionFlag = optionFlag;
	}

	/**
	 * @param recordID the recordID to set
	 */
	public void setRecordID(short recordID) {
		this.recordID = recordID;
	}

	/**
	 * @param sepSize the sepSize to set
	 */
	public void setSepSize(short sepSize) {
		this.sepSize = sepSize;
	}

	/**
	 * Sets a separator for Data Label
	 * 
	 * @param separator the separator to set, if null is given then sepSize is set to 0
	 */
	public void setSeparator(String separator) {
		// sepSize counts the UTF-16 chars of the separator, e.g. ", " gives 2, and null gives 0.
		this.sepSize = separator == null ? (short) 0 : (short) separator.length();
		this.separator = separator;
	}

	/**
	 * <p/>
	 * If this is set to <code>true</code>, then this is set to display the bubble size as Data Label.
	 *  
	 * @param showBubbleSize 
	 */  
	public void setShowBubbleSize(boolean showBubbleSize) {
		// Only bit 0x0010 changes, so the other show flags keep their state and the options add
		// up.
		optionFlag = (short)CVDocChartMathUtils.setMaskValue(getOptionFlag(), (short) 0x0010, showBubbleSize);
	}
	/**
	 * <p/>
	 * If this is set to <code>true</code>, then this is set to display category name as Data Label.
	 *  
	 * @param showCateName 
	 */
	public void setShowCategoryName(boolean showCateName) {
		optionFlag = (short)CVDocChartMathUtils.setMaskValue(getOptionFlag(), (short) 0x0002, showCateName);
	}

	/**
	 * <p/>
	 * If this is set to <code>true</code>, then this is set to display percentage value in pie chart.
	 *  
	 * @param showPercentage 
	 */
	public void setShowPercentValue(boolean showPercentage) {
		optionFlag = (short)CVDocChartMathUtils.setMaskValue(getOptionFlag(), (short) 0x0008, showPercentage);
	}

	/**
	 * <p/>
	 * If this is set to <code>true</code>, then this is set to display series name as Data Label.
	 *  
	 * @param showSeriesName whether to display the series name
	 */
	public void setShowSeriesName(boolean showSeriesName) {
		// Turning on series name and then value gives optionFlag 0x0001 + 0x0004 = 0x0005.
		optionFlag = (short)CVDocChartMathUtils.setMaskValue(getOptionFlag(), (short) 0x0001, showSeriesName);
	}
	/**
	 * <p/>
	 * If this is set to <code>true</code>,  then this is set to display points value as Data Label.
	 *  
	 * @param showValue whether to display the value
	 */
	public void setShowValue(boolean showValue) {
		optionFlag = (short)CVDocChartMathUtils.setMaskValue(getOptionFlag(), (short) 0x0004, showValue);
	}
	/**
	 * @param zeroField the zeroField to set
	 */
	public void setZeroField(short zeroField) {
		this.zeroField = zeroField;
	}
}
