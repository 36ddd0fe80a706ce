/*
 * Holds one short-valued cell format property; equality needs both the same type and the same
 * value, and clone copies both.
 */
package com.tf.spreadsheet.doc.format;

public class CellFormatShortProperty extends CellFormatProperty {

	private short value;
	
	public CellFormatShortProperty(byte type, short value) {
		super(type);
		this.value = value;
	}

	public boolean equals(Object obj) {
		
		return super.equals(obj) && ((CellFormatShortProperty)obj).value == this.value;
		
	}

	public CellFormatShortProperty clone() {
		return new CellFormatShortProperty(getType(), value);
	}
	
}
