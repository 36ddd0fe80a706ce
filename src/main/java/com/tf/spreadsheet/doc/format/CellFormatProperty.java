/*
 * Base for typed cell format properties: each carries a byte type, sorts by that type in ascending
 * order, and counts as equal to any property of the same type unless a subclass also checks a
 * value.
 */
package com.tf.spreadsheet.doc.format;

/**
 * {@link CellFormat}에 들어가는 개별적인 property를 가지고 있다.
 * property들은 type으로 정렬된다.
 */
public abstract class CellFormatProperty implements Comparable<CellFormatProperty> {
	
	byte type;
	
	public CellFormatProperty(byte type) {
		this.type = type;
	}
	
	public int compareTo(CellFormatProperty o) {
		return o.getType() < type ? 1 : o.getType() > type ? -1 : 0;
	}
	
	public boolean equals(Object obj) {
		
		return obj instanceof CellFormatProperty && ((CellFormatProperty)obj).getType() == type;
		
	}
	
	public byte getType() {
		return type;
	}
	
	public abstract CellFormatProperty clone();
	
}
