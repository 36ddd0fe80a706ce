package com.tf.cvcalc.doc.chart.rec;

import com.tf.cvcalc.doc.chart.Node;

public class SecondEndRec extends Node {  //[END]
	/**
	 * This record uses id 0x0853, and endID starts at 0 until setEndID runs.
	 */
	private short recordID = 0x0853;
	private short zeroField = 0; //zerofield
	private short endID;
	
	private short field2 = 0;
	private short field3 = 0;
	private short field4 = 0; 

	public SecondEndRec() {
		super();
	}

	/* (non-Javadoc)
	 * @see com.tf.cvcalc.doc.chart.Node#clone()
	 */
	public Object clone() {
		SecondEndRec clonedObject = new SecondEndRec();	 
		// The clone always gets recordID 0x0853 and zeroField 0, whatever setRecordID or
		// setZeroField stored here.
		clonedObject.recordID =  0x0853;
		clonedObject.zeroField =  0;
		clonedObject.endID = endID;
		clonedObject.field2 = field2;
		clonedObject.field3 = field3;
		clonedObject.field4 = field4;

		return clonedObject;
	}

	/**
	 * @param endID the endID to set
	 */
	public void setEndID(short endID) {
		this.endID = endID;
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
