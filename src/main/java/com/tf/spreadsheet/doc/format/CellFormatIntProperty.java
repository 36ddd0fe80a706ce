/*
 * Holds one int-valued cell format property; two are equal only when both type and value match,
 * and clone copies both into a new instance.
 */
package com.tf.spreadsheet.doc.format;

public class CellFormatIntProperty extends CellFormatProperty {
	
	private int value;
	
	public CellFormatIntProperty(byte type, int value) {
		super(type);
		this.value = value;
	}

	public boolean equals(Object obj) {
		
		return super.equals(obj) && ((CellFormatIntProperty)obj).value == this.value;
		
	}

	public CellFormatIntProperty clone() {
		return new CellFormatIntProperty(getType(), value);
	}
	
}
