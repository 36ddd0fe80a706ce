/*
 * Presents a rectangular block of sheet cells or array entries, or a single value, as a flat
 * sequence addressed by one index. The Iterator walks indexes 0 to getAllCount()-1. The
 * constructor picks a private DerefVectorImpl: when the boolean argument is true, values run row
 * by row, and otherwise column by column. DerefArray.getVector passes its transpose flag into that
 * argument. Every block form fixes its count as rows times columns at construction.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.cvcalc.doc.CVSheet;

public class DerefVector implements IDerefVector {
	private DerefVectorImpl	impl;

	private int	realCount = -1;

	private INumberConverter	numberConverter;

	private IStringConverter	stringConverter;
	
	public DerefVector() {
		impl = new Empty();
	}
	
	/**
	 * A true flag selects row-major order over the sheet block, and false selects column-major
	 * order.
	 */
	public DerefVector(CVSheet sheet, int rowStart, int rowCount, int colStart, int colCount, boolean horizontal) {
		if (horizontal) {
			this.impl = new HorizontalAllRefVector(sheet, rowStart, rowCount, colStart, colCount);
		} else {
			this.impl = new VerticalAllRefVector(sheet, rowStart, rowCount, colStart, colCount);
		}
	}
	
	public DerefVector(Object obj) {
		this.impl = new Obj(obj);
	}
	
	/**
	 * firstStart and firstCount give the row offset and row count; secondStart and secondCount
	 * give the column offset and column count.
	 */
	public DerefVector(Object[][] array, int firstStart, int firstCount, int secondStart, int secondCount, boolean horizontal) {
		if (horizontal) {
			this.impl = new HorizontalAllObjVector(array, firstStart, firstCount, secondStart, secondCount);
		} else {
			this.impl = new VerticalAllObjVector(array, firstStart, firstCount, secondStart, secondCount);
		}
	}
	
	/**
	 * Covers the whole array and needs at least one row, since the column count comes from
	 * array[0].
	 */
	public DerefVector(Object[][] array, boolean horizontal) {
		this(array, 0, array.length, 0, array[0].length, horizontal);
	}
	
	public int getAllCount() {
		return this.impl.getCount();
	}

	public Object get(int index) {
		return this.impl.get(index);
	}
	
	public void setNumberConverter(INumberConverter converter) {
		this.numberConverter = converter;
	}

	public void setStringConverter(IStringConverter converter) {
		this.stringConverter = converter;
	}

	/**
	 * Each call returns a fresh cursor starting at index 0, so several walks can run
	 * independently.
	 */
	public IDerefVector.Iterator iterator() {
		return new Iterator();
	}
	
	/**
	 * get returns the value at the cursor and then advances it, so callers check hasNext before
	 * each get. hasNext compares against the current count on every call.
	 */
	public class Iterator implements IDerefVector.Iterator {
		private int	index;

		public Object get() {
			return DerefVector.this.get(index++);
		}

		public boolean hasNext() {
			return index < DerefVector.this.getAllCount();
		}
	}
	
	private interface DerefVectorImpl {
		Object get(int index);
		int getCount();
	}
	
	/**
	 * Zero-length form: nothing is iterated, and get returns null for any index.
	 */
	private class Empty implements DerefVectorImpl {
		public int getCount() {
			return 0;
		}

		public Object get(int index) {
			return null;
		}
	}
	
	/**
	 * One-element form: get ignores the index and always returns the same value.
	 */
	private class Obj implements DerefVectorImpl {
		Object obj;
		
		Obj(Object obj) {
			this.obj = obj;
		}
		
		public int getCount() {
			return 1;
		}

		public Object get(int index) {
			return obj;
		}
	}
	
	/**
	 * Row-major walk: index / secondCount picks the row and index % secondCount picks the column.
	 * With secondCount 3, index 4 maps to row firstStart+1, column secondStart+1.
	 */
	private class HorizontalAllObjVector implements DerefVectorImpl {
		Object[][] array;
		int firstStart;
		int firstCount;
		int secondStart;
		int secondCount;
		int count;
		
		HorizontalAllObjVector(Object[][] array, int firstStart, int firstCount, int secondStart, int secondCount) {
			this.array = array;
			this.firstStart = firstStart;
			this.firstCount = firstCount;
			this.secondStart = secondStart;
			this.secondCount = secondCount;
			
			this.count = firstCount * secondCount;
		}
		
		public int getCount() {
			return this.count;
		}

		public Object get(int index) {
			int row = firstStart + index / secondCount;
			int col = secondStart + index % secondCount;
			return this.array[row][col];
		}
	}

	/**
	 * Column-major walk: index % firstCount picks the row and index / firstCount picks the column.
	 * With firstCount 2, index 3 maps to row firstStart+1, column secondStart+1.
	 */
	private class VerticalAllObjVector implements DerefVectorImpl {
		Object[][] array;
		int firstStart;
		int firstCount;
		int secondStart;
		int secondCount;
		int count;
		
		VerticalAllObjVector(Object[][] array, int firstStart, int firstCount, int secondStart, int secondCount) {
			this.array = array;
			this.firstStart = firstStart;
			this.firstCount = firstCount;
			this.secondStart = secondStart;
			this.secondCount = secondCount;
			
			this.count = firstCount * secondCount;
		}
		
		public int getCount() {
			return this.count;
		}

		public Object get(int index) {
			int row = firstStart + index % firstCount;
			int col = secondStart + index / firstCount;
			return this.array[row][col];
		}
	}

	/**
	 * cellMode decides whether the sheet-backed vectors read through sheet.get or
	 * sheet.getCellData. It starts false, and no code here assigns it.
	 */
	private abstract class CellModeSupportVector {
		boolean cellMode;
		CVSheet sheet;
		
		CellModeSupportVector(CVSheet sheet) {
			this.sheet = sheet;
		}
		
		public boolean isCellMode() {
			return cellMode;
		}
	}
	
	/**
	 * Column-major over sheet cells. With rowCount 4, index 5 reads row rowStart+1, column
	 * colStart+1.
	 */
	private class VerticalAllRefVector extends CellModeSupportVector implements DerefVectorImpl {
		int rowStart;
		int rowCount;
		int colStart;
		int colCount;
		int count;
		
		VerticalAllRefVector(CVSheet sheet, int rowStart, int rowCount, int colStart, int colCount) {
			super(sheet);

			this.rowStart = rowStart;
			this.rowCount = rowCount;
			this.colStart = colStart;
			this.colCount = colCount;
			
			this.count = rowCount * colCount;
		}
		
		public int getCount() {
			return this.count;
		}

		public Object get(int index) {
			return isCellMode() ? sheet.get(rowStart + index % rowCount, colStart + index / rowCount)
					: sheet.getCellData(rowStart + index % rowCount, colStart + index / rowCount);
		}
	}

	/**
	 * Row-major over sheet cells. With colCount 3, index 7 reads row rowStart+2, column
	 * colStart+1.
	 */
	private class HorizontalAllRefVector extends CellModeSupportVector implements DerefVectorImpl {
		int rowStart;
		int rowCount;
		int colStart;
		int colCount;
		int count;
		
		HorizontalAllRefVector(CVSheet sheet, int rowStart, int rowCount, int colStart, int colCount) {
			super(sheet);

			this.rowStart = rowStart;
			this.rowCount = rowCount;
			this.colStart = colStart;
			this.colCount = colCount;
			
			this.count = rowCount * colCount;
		}
		
		public int getCount() {
			return this.count;
		}

		public Object get(int index) {
			return isCellMode() ? sheet.get(rowStart + index / colCount, colStart + index % colCount)
					: sheet.getCellData(rowStart + index / colCount, colStart + index % colCount);
		}
	}
}
