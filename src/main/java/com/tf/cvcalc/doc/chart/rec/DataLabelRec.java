package com.tf.cvcalc.doc.chart.rec;

import com.tf.cvcalc.doc.chart.Node;

/**
 *  defines an object that contains the label for a data point.
 */
public class DataLabelRec extends Node {
	/**
	 * Each new record starts with these fixed values, and the setters may overwrite them one by
	 * one.
	 */
	private short recordID = 0x0850;
	private short zeroField = 0; // zerofield 
	private short field1 = 0xa0a;
	private short field2 = 0x3;
	private short field3 = 0x850;
	private short field4 = 0x85a;
	private short field5 = 0x861;
	private short field6 = 0x861;
	private short field7 = 0x86a;
	private short field8 = 0x86b;


	/** 
	 * Default-ctor
	 */
	public DataLabelRec() {
		super();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.tf.cvcalc.doc.chart.Node#clone()
	 */
	public Object clone() {
		// The clone always gets recordID 0x0850 and zeroField 0, whatever setRecordID or
		// setZeroField stored here. field1 to field8 are copied as they are.
		DataLabelRec clonedObject = new DataLabelRec();
		clonedObject.recordID = 0x0850;
		clonedObject.zeroField = 0;
		clonedObject.field1 = this.field1;
		clonedObject.field2 = this.field2;
		clonedObject.field3 = this.field3;
		clonedObject.field4 = this.field4;
		clonedObject.field5 = this.field5;
		clonedObject.field6 = this.field6;
		clonedObject.field7 = this.field7;
		clonedObject.field8 = this.field8;

		return clonedObject;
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
	 * @param field5 the field5 to set
	 */
	public void setField5(short field5) {
		this.field5 = field5;
	}

	/**
	 * @param field6 the field6 to set
	 */
	public void setField6(short field6) {
		this.field6 = field6;
	}

	/**
	 * @param field7 the field7 to set
	 */
	public void setField7(short field7) {
		this.field7 = field7;
	}

	/**
	 * @param field8 the field8 to set
	 */
	public void setField8(short field8) {
		this.field8 = field8;
	}

	/**
	 * @param recordID the recordID to set
	 */
	public void setRecordID(short recordID) {
		this.recordID = recordID;
	}

	/**
	 * @param zeroField the zeroField to set
	 */
	public void setZeroField(short zeroField) {
		this.zeroField = zeroField;
	}

}
