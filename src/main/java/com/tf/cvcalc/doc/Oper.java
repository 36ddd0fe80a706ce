/*
 * Pairs a cell value with a type flag. The flag constants are distinct bits, so each type can be
 * tested separately.
 */
package com.tf.cvcalc.doc;

public class Oper {
	
	public static int CELL_TYPE_NUMBER = 0x1;
	public static int CELL_TYPE_STRING  = 0x2;
	public static int CELL_TYPE_BOOLEAN  = 0x4;
	public static int CELL_TYPE_ERROR    = 0x10;
	
	private int cellType;
	
	private Object value;

	public Oper(int cellType, Object value) {
		this.cellType = cellType;
		this.value = value;
	}
}
