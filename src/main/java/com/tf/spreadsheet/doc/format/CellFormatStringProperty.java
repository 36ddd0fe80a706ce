/*
 * Holds one string-valued cell format property, compared by type and string content.
 */
package com.tf.spreadsheet.doc.format;

public class CellFormatStringProperty extends CellFormatProperty {
	
	private String value;
	
	public CellFormatStringProperty(byte type, String value) {
		super(type);
		this.value = value;
	}

	public boolean equals(Object obj) {
		
		// A null value on the other side makes this false even if this value is null too.
		return super.equals(obj) && ((CellFormatStringProperty)obj).value != null && ((CellFormatStringProperty)obj).value.equals(this.value);
		
	}

	public CellFormatStringProperty clone() {
		return new CellFormatStringProperty(getType(), value);
	}
	
}
