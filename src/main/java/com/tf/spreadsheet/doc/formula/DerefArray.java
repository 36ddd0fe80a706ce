/*
 * Wraps a two-dimensional operand (a sheet range, a single value, a Java array, or nothing) behind
 * one row and column interface. The constructor picks a private DerefArrayImpl, and every public
 * call forwards to it. getVector flattens the same data into a DerefVector and hands it this
 * object's converter fields, which may be null. getDouble reads a value through get and converts
 * it with the number converter. getSource returns what the data came from: the object, the array,
 * or a freshly built CVRange3D for sheet ranges.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.CVRange;
import com.tf.cvcalc.doc.CVRange3D;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.util.CVBaseUtility;

import java.nio.channels.IllegalSelectorException;

public class DerefArray {
	/**
	 * Chosen once by the constructor and never replaced, so the kind of data an instance exposes
	 * is fixed for its lifetime.
	 */
	private DerefArrayImpl	impl;

	private INumberConverter	numberConverter;
	private IStringConverter	stringConverter;
	
	/**
	 * Sheet-backed form: cells are read from the sheet on each get, with row and col relative to
	 * the range's top-left corner.
	 */
	public DerefArray(CVSheet sheet, CVRange range) {
		impl = new RefArray(sheet, range);
	}
	
	/**
	 * A single value behaves as a 1x1 array.
	 */
	public DerefArray(Object obj) {
		this.impl = new Obj(obj);
	}
	
	public DerefArray() {
		this.impl = new Empty();
	}
	
	/**
	 * The array needs at least one row, because the column count is taken from its first row; a
	 * zero-length array throws in ObjArray.
	 */
	public DerefArray(Object[][] array) {
		this.impl = new ObjArray(array);
	}
	
	public Object get(int row, int col) {
		return impl.get(row, col);
	}
	
	public int getFirstCount() {
		return this.impl.getFirstCount();
	}
	
	public int getSecondCount() {
		return this.impl.getSecondCount();
	}
	
	/**
	 * Both converter fields are passed along as they are, even when null, so the vector converts
	 * the same way this array does.
	 */
	public DerefVector getVector(boolean transpose) {
		DerefVector vector = this.impl.getVector(transpose);
		vector.setNumberConverter(numberConverter);
		vector.setStringConverter(stringConverter);
		return vector;
	}
	
	/**
	 * A number converter is required: when it is null an unchecked exception is thrown before any
	 * conversion. A SkipException from the converter is rethrown as a FunctionException with a
	 * fixed code.
	 */
	public double getDouble(int row, int col) throws FunctionException {
		Object obj = this.get(row, col);
		if (numberConverter == null) {
			throw new IllegalSelectorException();
		}
		try {
			return numberConverter.convert(obj);
		} catch (SkipException e) {
			throw new FunctionException((byte) 2);
		}
	}
	
	public Object getSource() {
		return this.impl.getSource();
	}
	
	/**
	 * For the array and range forms, "first" counts rows and "second" counts columns.
	 */
	private interface DerefArrayImpl {
		public Object get(int row, int col);
		public int getFirstCount();
		public int getSecondCount();
		public DerefVector getVector(boolean horizontal);
		public Object getSource();
	}
	
	/**
	 * Zero-sized form: getSource is null and get returns Integer 0 for any position rather than
	 * failing.
	 */
	private class Empty implements DerefArrayImpl {
		public Object get(int row, int col) {
			return 0;
		}
		
		public int getFirstCount() {
			return 0;
		}

		public int getSecondCount() {
			return 0;
		}

		public DerefVector getVector(boolean transpose) {
			return new DerefVector();
		}

		public Object getSource() {
			return null;
		}
	}
	
	/**
	 * 1x1 form: get returns the value only when both indexes are at most zero, and Integer 0
	 * otherwise. For example, get(0,0) and get(-1,0) give the value, while get(0,1) gives 0.
	 */
	private class Obj implements DerefArrayImpl {
		private Object obj;
		
		Obj(Object obj) {
			this.obj = obj;
		}
		
		public int getFirstCount() {
			return 1;
		}

		public int getSecondCount() {
			return 1;
		}
		
		public Object get(int row, int col) {
			return row <= 0 && col <= 0 ? obj : Integer.valueOf(0);
		}

		public DerefVector getVector(boolean transpose) {
			return new DerefVector(obj);
		}

		public Object getSource() {
			return obj;
		}
	}
	
	/**
	 * Array-backed form: the start offsets are always zero, and get indexes the array directly, so
	 * out-of-range positions raise the array's own index exception.
	 */
	private class ObjArray implements DerefArrayImpl {
		private Object[][]	array;
		private int	firstStart;
		private int	firstCount;
		private int	secondStart;
		private int	secondCount;
		
		ObjArray(Object[][] array) {
			this.array = array;
			
			this.firstStart = 0;
			this.firstCount = array.length;
			this.secondStart = 0;
			this.secondCount = array[0].length;
		}
		
		public Object get(int row, int col) {
			return this.array[row][col];
		}
		
		public int getFirstCount() {
			return this.firstCount;
		}

		public int getSecondCount() {
			return this.secondCount;
		}
		
		public DerefVector getVector(boolean transpose) {
			return new DerefVector(array, firstStart, firstCount, secondStart, secondCount, transpose);
		}

		public Object getSource() {
			return array;
		}
	}

	/**
	 * Range-backed form: it stores the range's top-left corner and size. For a range starting at
	 * row 5, column 3, get(1,2) reads sheet cell (6,5).
	 */
	private class RefArray implements DerefArrayImpl {
		private CVSheet sheet;
		private int	firstStart;
		private int	firstCount;
		private int	secondStart;
		private int	secondCount;

		RefArray(CVSheet sheet, CVRange range) {
			this.sheet = sheet;

			this.firstStart = range.getRow1();
			this.firstCount = range.getRowCount();
			this.secondStart = range.getCol1();
			this.secondCount = range.getColCount();
		}
		
		public Object get(int row, int col) {
			return this.sheet.getCellData(firstStart + row, secondStart + col);
		}

		public int getFirstCount() {
			return this.firstCount;
		}

		public int getSecondCount() {
			return this.secondCount;
		}
		
		public DerefVector getVector(boolean transpose) {
			return new DerefVector(sheet, firstStart, firstCount, secondStart, secondCount, transpose);
		}

		/**
		 * Rebuilds a 3D reference on each call, tagged with the sheet's XTI index, with the last
		 * row and column derived as start + count - 1. For example, row1 5 with 3 rows gives rows
		 * 5 to 7.
		 */
		public Object getSource() {
			CVRange3D range = new CVRange3D();
			range.setXtiIndex(CVBaseUtility.getXti(sheet));
			range.set(this.firstStart, this.secondStart, this.firstStart + this.firstCount - 1, this.secondStart + this.secondCount - 1);
			
			return range;
		}
	}
}
