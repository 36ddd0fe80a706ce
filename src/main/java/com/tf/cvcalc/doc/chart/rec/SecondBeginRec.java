package com.tf.cvcalc.doc.chart.rec;

import com.tf.cvcalc.doc.chart.Node;

/**
 * This record uses id 0x0852 and SecondEndRec uses 0x0853. beginID and value start at 0 until set.
 */
public class SecondBeginRec extends Node {  //[BEGIN]
	private short recordID = 0x0852;
	private short zeroField = 0;
	private short beginID;
	
	private short value;

	private short field3 = 0;
	private short field4 = 0; 

	public SecondBeginRec() {
		super();
	}

	/* (non-Javadoc)
	 * @see com.tf.cvcalc.doc.chart.Node#clone()
	 */
	public Object clone() {
		SecondBeginRec clonedObject = new SecondBeginRec();	 
		// The clone always gets recordID 0x0852 and zeroField 0, not the values stored by
		// setRecordID or setZeroField.
		clonedObject.recordID =  0x0852;
		clonedObject.zeroField =  0;
		clonedObject.beginID =  beginID;
		clonedObject.value =  value;

		clonedObject.field3 =  field3;
		clonedObject.field4 =  field4;

		return clonedObject;
	}

	/**
	 * @param beginID the beginID to set
	 */
	public void setBeginID(short beginID) {
		this.beginID = beginID;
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
	 * @param recordID the recordID to set
	 */
	public void setRecordID(short recordID) {
		this.recordID = recordID;
	}

	/**
	 * @param value the value to set
	 */
	public void setValue(short value) {
		this.value = value;
	}

	/**
	 * @param zeroField the zeroField to set
	 */
	public void setZeroField(short zeroField) {
		this.zeroField = zeroField;
	}

}
