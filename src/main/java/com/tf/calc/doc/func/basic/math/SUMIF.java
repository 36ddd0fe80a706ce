/*
 * Computes the spreadsheet SUMIF function. get checks the range arguments, then sumif splits the
 * criteria into an operator code and a value and turns a text value into a number, boolean or
 * string. The value's type picks one of five loops. Each loop walks the criteria range row by row
 * on one sheet and pairs every cell with the cell at the same offset from the sum range's top-left
 * corner. It adds the paired cell when that cell is numeric and the criteria cell matches. Errors
 * travel as FunctionException and get turns them into CVErr results.
 */
package com.tf.calc.doc.func.basic.math;

import com.tf.base.Debug;
import com.tf.cvcalc.base.formula.CVErr;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.formula.LogicalValues;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVRange;
import com.tf.cvcalc.doc.CVRange3D;
import com.tf.cvcalc.doc.CVRow;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.cvcalc.doc.util.CVCalcDocUtility;
import com.tf.cvcalc.doc.util.ICell;

public class SUMIF extends Function {

	/**
	 * One parameter class per argument, in argument order, returned as-is by getParamClasses.
	 */
	private static final int[] paramClasses = new int[] {3, 1, 3};

	public SUMIF() {
		// Configures inherited Function settings: the missing-argument policy and the parameter
		// definition and type indexes.
		super.missArgPolicy = 1;
		
    	setparamDefIndex((byte) 51);
    	setParamTypeIndex((byte) 30);
    }
    
	/**
	 * Returns an array holding the operator code and the real value of the criteria.
	 * Operator codes: 0 '=', 1 '>', 2 '<', 3 '>=', 4 '<=', 5 '<>'.
	 */
	private Object[] getOpInfrom(CVBook book, int index, Object criteria) {
		// op starts at 0 (equality), so non-string criteria and text without a leading operator
		// compare for equality.
		int op = 0;
		Object realCriteria = null;
		if (criteria instanceof String) {
			if (((String) criteria).length() == 0) {
				realCriteria = "";
			} else {
				// indexOf maps '=' to 0, '>' to 1, '<' to 2 and any other first character to -1,
				// so single-character operators already carry their final code.
				op = "=><".indexOf(
						String.valueOf(((String) criteria).charAt(0)));
				if (op == 0) {
					realCriteria = ((String) criteria).substring(1);
				} else if (op == 1
						|| op == 2) {
					// The second character decides two-character operators. For example, "<=10"
					// gives op 2 and opEqual 0, so op becomes 4 with value "10". "<>" gives
					// opEqual 1, so op becomes 5 with value "".
					int opEqual = "=><".indexOf(
							String.valueOf(((String) criteria).charAt(1)));
					if (opEqual == 0) {
						realCriteria = ((String) criteria).substring(2);
						if (op == 2) {
							op = 4;
						} else if (op == 1) {
							op = 3;
						}
					} else if (opEqual == 1) {
						realCriteria = ((String) criteria).substring(2);
						op = 5;
					} else {
						// A single operator only, e.g. ">5" keeps op 1 with value "5".
						realCriteria = ((String) criteria).substring(1);
					}
				} else {
					// No leading operator: the whole text is the value, e.g. "apple" with op 0.
					realCriteria = (String) criteria;
					op = 0;
				}
			}
		} else {
			// Numbers, booleans and error values pass through unchanged with op 0.
			realCriteria = criteria;
		}
		
		return new Object[] {new Integer(op), realCriteria };
	}

	/**
	 * Returns the sheet index of the range, or -1 if the range spans several sheets.
	 * 
	 * @param index
	 * 			sheet index used when the range is not a 3D range
	 * @param range
	 * @return the sheet index or -1
	 */
	private int getSheetIndex(int index, CVRange range) {
		int sheetIndex = index;
		// A 3D range on one sheet uses that sheet. One spanning several sheets yields -1, which
		// every sumIf loop rejects with a FunctionException.
		if (range instanceof CVRange3D) {
			if (((CVRange3D) range).getFirstSheetIndex() != ((CVRange3D) range).getLastSheetIndex()) {
				sheetIndex = -1;
			} else {
				sheetIndex = ((CVRange3D) range).getFirstSheetIndex();
			}
		}
		return sheetIndex;
	}

	/**
	 * Returns if a input string is number data.
	 */
	private boolean isNumber(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			// Characters outside '0'..'9' (the codes between '/' and ':') are allowed only in
			// strings longer than one character, and only from the listed set. So "5" and "1e3"
			// pass, but "-" alone and "12a" fail.
			if ((chars[i] <= '/') || (chars[i] >= ':')) {
				if (chars.length > 1) {
					if ((chars[i] != '$') && (chars[i] != '+')
							&& (chars[i] != ',') && (chars[i] != '-')
							&& (chars[i] != '.') && (chars[i] != 'E')
							&& (chars[i] != '\\') && (chars[i] != 'e')) {
						return false;
					}
				} else {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Parsing string to Number, Boolean or same String.
	 */
	private Object parseStrValue(CVBook book, boolean is1904, String str) {
		Object parseedValue = null;
		// Only digit-like text tries numeric parsing. Forms parseDouble rejects, such as "1,000",
		// get one try with the book's date-time parser under the 1904 flag. If both fail, the
		// value falls through to the boolean check.
		if (isNumber(str.toCharArray())) {
			try {
				parseedValue = new Double(Double.parseDouble(str));
			} catch (Exception e) {
				try {
					parseedValue = new Double(book.getDateTimeParser().parse(str, is1904));
				} catch (Exception de) {
					// not a date either
				}
			}
		}
		if (parseedValue == null) {
			try {
				// Case-insensitive match against the texts LogicalValues gives for true and false.
				// Any other text, or an exception here, leaves the string unchanged.
				if (str.equalsIgnoreCase(LogicalValues.getTrue())) {
					parseedValue = new Boolean(true);
				} else if (str.equalsIgnoreCase(LogicalValues.getFalse())) {
					parseedValue = new Boolean(false);
				} else {
					parseedValue = str;
				}
			} catch (Exception e) {
				parseedValue = str;
			}
		}
		return parseedValue;
	}

	/**
	 * SUMIF while criteria value is boolean.
	 */
	private double sumIfBoolean(CVBook book, int index, CVRange criteriaRange,
			CVRange range, boolean criteria, int op) throws FunctionException {
		// criteria range data
		int sheetIndexOfFirstRange = getSheetIndex(index, criteriaRange);
		CVSheet sheet = book.getSheet(sheetIndexOfFirstRange);
		int row1 = criteriaRange.getRow1();
		int row2 = criteriaRange.getRow2();
		int col1 = criteriaRange.getCol1();
		int lastRow = sheet.getLastRow();
		// Clamping row2 to the sheet's last row keeps whole-column references from looping over
		// unused rows.
		if (row2 > lastRow) {
			row2 = lastRow;
		}
		
		int sheetIndexOfSAndRange = getSheetIndex(index, range);
		// Only the sum range's top-left corner is read. The number of rows and columns summed
		// comes from the criteria range.
		int row1_sr = range.getRow1();
		int col1_sr = range.getCol1();
		// Either range spanning several sheets fails the whole call.
		if (sheetIndexOfFirstRange == -1 || sheetIndexOfSAndRange == -1) {
			throw new FunctionException((byte) 2);
		} else {
			int col2 = criteriaRange.getCol2();
			double result = 0;
			CVRow data;
			ICell cell;
			ICell cell_sr;
			boolean cellData;
			CVSheet sheetSecond;
			sheetSecond = book.getSheet(sheetIndexOfSAndRange);
			for (int i = row1; i <= row2; i++) {
				data = sheet.get(i);
				// Missing rows are skipped, and columns stop at the row's last used column, so
				// blank criteria cells never match in this loop.
				if (data == null) {
					continue;
				}
				
				int lastCol = Math.min(col2, data.getLastCol());
				for (int j = col1; j <= lastCol; j++) {
					cell = sheet.get(i, j);
					// Offset pairing: if criteria starts at row 4 and the sum range at row 10,
					// criteria row 6 pairs with sum row 12.
					cell_sr = sheetSecond.get(i - row1 + row1_sr, j - col1 + col1_sr);
					// Only logical criteria cells count, so text reading TRUE in a cell does not
					// match a boolean criteria.
					if (cell.isLogicalCell() && cell_sr.isNumericCell()) {
						cellData = cell.getCellLogicalData();
						// Booleans are ordered FALSE < TRUE. For example, op 1 matches only a TRUE
						// cell against FALSE, and op 3 matches when the cell is TRUE or the
						// criteria is FALSE.
						if (op == 0 && cellData == criteria) {
							result += cell_sr.getCellDoubleData();
						} else if (op == 1 && cellData && !criteria) {
							result += cell_sr.getCellDoubleData();
						} else if (op == 2 && !cellData && criteria) {
							result += cell_sr.getCellDoubleData();
						} else if (op == 3 && (cellData || !criteria)) {
							result += cell_sr.getCellDoubleData();
						} else if (op == 4 && (!cellData || criteria)) {
							result += cell_sr.getCellDoubleData();
						} else if (op == 5 && cellData != criteria) {
							result += cell_sr.getCellDoubleData();
						}
					}
				}
			}
			return result;
		}
	}

	/**
	 * SUMIF while criteria value is empty string: sums beside empty cells, or beside
	 * non-empty cells when empty is false ("<>" alone).
	 */
	private double sumIfEmptyString(CVBook book, int index, CVRange criteriaRange,
			CVRange range, boolean empty) throws FunctionException {
		// criteria range data
		int sheetIndexOfFirstRange = getSheetIndex(index, criteriaRange);
		CVSheet sheetFirst= book.getSheet(sheetIndexOfFirstRange);
		int row1 = criteriaRange.getRow1();
		int row2 = criteriaRange.getRow2();
		int col1 = criteriaRange.getCol1();
		int lastRow = sheetFirst.getLastRow();
		if (row2 > lastRow) {
			row2 = lastRow;
		}
		
		int sheetIndexOfSAndRange = getSheetIndex(index, range);

		if (sheetIndexOfFirstRange == -1 || sheetIndexOfSAndRange == -1) {
			throw new FunctionException((byte) 2);
		} else {
			int col2 = criteriaRange.getCol2();
			double result = 0;
			CVRow data;
			CVSheet sheet;
			sheet = book.getSheet(sheetIndexOfSAndRange);
			for (int i = row1; i <= row2; i++) {
				data = sheetFirst.get(i);
				// When empty is true, missing rows are still walked because all their cells are
				// blank. data is then never dereferenced, since the ternary below picks col2.
				if (data == null && !empty) {
					continue;
				}
				
				// blank criteria cells also lie in missing rows and past a row's last used column
				int lastCol = empty ? col2 : Math.min(col2, data.getLastCol());
				for (int j = col1; j <= lastCol; j++) {
					// Comparing isEmptyCell with the flag selects blank cells (empty true) or
					// non-blank cells (empty false).
					if (sheetFirst.isEmptyCell(i, j) == empty) {
						int sr = i - row1 + range.getRow1();
						int sc = j - col1 + range.getCol1();
						// The sum cell is read through the sheet by coordinates. Only numeric
						// cells add to the result.
						if (sheet.isCellNumeric(sr, sc)) {
							result += ((Double) sheet.getCellData(sr, sc)).doubleValue();
						}
					}
				}
			}
			return result;
		}
	}

	
    /**
     * SUMIF while criteria value is error.
     */
    private double sumIfError(CVBook book, int index, CVRange range1, CVRange range2, byte criteria, int op) throws FunctionException {
    	/* First range */
    	int sheetIndex1st = getSheetIndex(index, range1);
    	CVSheet sheet1st = book.getSheet(sheetIndex1st);
    	int row11st = range1.getRow1();
		int row21st = range1.getRow2();
    	int col1 = range1.getCol1();
		
		int lastRow = sheet1st.getLastRow();
		if (row21st > lastRow) {
			row21st = lastRow;
		}
		
		/* Second range */
    	int sheetIndex2nd = getSheetIndex(index, range2);
		int row12nd = range2.getRow1();
		int col12nd = range2.getCol1();
		
		// Either range spanning several sheets fails the call.
		if(sheetIndex1st == -1 || sheetIndex2nd == -1) {
			throw new FunctionException((byte) 2);
    	}
		
    	int col21st = range1.getCol2();
    	
    	double sum = 0;
    	CVRow row;
    	CVSheet sheet2nd= book.getSheet(sheetIndex2nd);
    	ICell cell1st;
    	ICell cell2nd;
    	
    	for (int i = row11st; i <= row21st; i++) {
    		row = sheet1st.get(i);
    		if (row == null) {
				continue;
			}
			
    		int lastCol = Math.min(col21st, row.getLastCol());
    		for (int j = col1; j <= lastCol; j++) {
    			cell1st = sheet1st.get(i, j);
    			cell2nd = sheet2nd.get(i - row11st + row12nd, j - col1 + col12nd);
    			// Error criteria only reach here as non-string values, which getOpInfrom leaves at
    			// op 0, so only exact error-code equality adds.
    			if (cell1st.isErrorCell() && cell2nd.isNumericCell() && op == 0) {
    				if (cell1st.getCellErrorData() == criteria) {
    					sum += cell2nd.getCellDoubleData();
    				} 
    			} 
    		}
    	}
    	return sum;
    }


	/**
	 * SUMIF while criteria value is number.
	 */
	private double sumIfNumber(CVBook book, int index, CVRange criteriaRange,
			CVRange range, double criteria, int op) throws FunctionException {
		// first range index
		int sheetIndexOfFirstRange = getSheetIndex(index, criteriaRange);
		CVSheet sheet = book.getSheet(sheetIndexOfFirstRange);
		int row1 = criteriaRange.getRow1();
		int row2 = criteriaRange.getRow2();
		int col1 = criteriaRange.getCol1();
		int lastRow = sheet.getLastRow();
		if (row2 > lastRow) {
			row2 = lastRow;
		}
		
		int sheetIndexOfSAndRange = getSheetIndex(index, range);
		int row1sr = range.getRow1();
		int col1sr = range.getCol1();
		if (sheetIndexOfFirstRange == -1 || sheetIndexOfSAndRange == -1) {
			throw new FunctionException((byte) 2);
		} else {
			int col2 = criteriaRange.getCol2();
			double cellData;
			double result = 0;
			CVRow data;
			ICell cell;
			ICell cell_sr;
			CVSheet sheetSr;
			sheetSr = book.getSheet(sheetIndexOfSAndRange);
			for (int i = row1; i <= row2; i++) {
				data = sheet.get(i);
				if (data == null) {
					continue;
				}
				
				int lastCol = Math.min(col2, data.getLastCol());
				for (int j = col1; j <= lastCol; j++) {
					cell = sheet.get(i, j);
					cell_sr = sheetSr.get(i - row1 + row1sr, j - col1 + col1sr);
					// Only numeric criteria cells count, so a cell holding the text "10" does not
					// match criteria 10.
					if (cell.isNumericCell() && cell_sr.isNumericCell()) {
						cellData = (Double) cell.getCellData(book);
						// Plain double comparisons. For example, with ">=5" (op 3), cells holding
						// 5 and 7 match but 4.9 does not.
						if (op == 0
								&& cellData == criteria) {
							result += cell_sr.getCellDoubleData();
						} else if (op == 1
								&& cellData > criteria) {
							result += cell_sr.getCellDoubleData();
						} else if (op == 2
								&& cellData < criteria) {
							result += cell_sr.getCellDoubleData();
						} else if (op == 3
								&& cellData >= criteria) {
							result += cell_sr.getCellDoubleData();
						} else if (op == 4
								&& cellData <= criteria) {
							result += cell_sr.getCellDoubleData();
						} else if (op == 5
								&& cellData != criteria) {
							result += cell_sr.getCellDoubleData();
						}
					}
				}
			}
			return result;
		}
	}

	/**
	 * SUMIF while criteria value is string.
	 */
	private double sumIfString(CVBook book, int index, CVRange criteriaRange,
			CVRange range, String criteria, int op) throws FunctionException {
		// criteria range data
		int sheetIndexOfFirstRange = getSheetIndex(index, criteriaRange);
		CVSheet sheet = book.getSheet(sheetIndexOfFirstRange);
		int row1 = criteriaRange.getRow1();
		int row2 = criteriaRange.getRow2();
		int col1 = criteriaRange.getCol1();
		int lastRow = sheet.getLastRow();
		if (row2 > lastRow) {
			row2 = lastRow;
		}
		
		int sheetIndexOfSAndRange = getSheetIndex(index, range);
		int row1_sr = range.getRow1();
		int col1_sr = range.getCol1();
		if (sheetIndexOfFirstRange == -1 || sheetIndexOfSAndRange == -1) {
			throw new FunctionException((byte) 2);
		} else {
			String cellData;
			int col2 = criteriaRange.getCol2();
			double result = 0;
			CVRow data;
			ICell cell;
			ICell cell_sr;
			CVSheet sheetSr;
			sheetSr = book.getSheet(sheetIndexOfSAndRange);
			for (int i = row1; i <= row2; i++) {
				data = sheet.get(i);
				if (data == null) {
					continue;
				}
				
				int lastCol = Math.min(col2, data.getLastCol());
				for (int j = col1; j <= lastCol; j++) {
					cell = sheet.get(i, j);
					cell_sr = sheetSr.get(i - row1 + row1_sr, j - col1 + col1_sr);
					// Only text criteria cells count, so numbers and booleans never match a string
					// criteria.
					if (cell.isTextCell() && cell_sr.isNumericCell()) {
						cellData = cell.getCellTextData(book);
						// op 0 uses wildcard matching. The ordering operators use
						// String.compareTo, which is lexicographic by UTF-16 code and
						// case-sensitive ("B" < "a"). op 5 uses equals, so "<>" treats wildcard
						// characters literally.
						if (op == 0 && CVCalcDocUtility.matchWithWildCard(cellData, criteria, true)) {
							result += cell_sr.getCellDoubleData();
						} else if (op == 1
								&& cellData.compareTo(criteria) > 0) {
							result += cell_sr.getCellDoubleData();
						} else if (op == 2
								&& cellData.compareTo(criteria) < 0) {
							result += cell_sr.getCellDoubleData();
						} else if (op == 3
								&& cellData.compareTo(criteria) >= 0) {
							result += cell_sr.getCellDoubleData();
						} else if (op == 4
								&& cellData.compareTo(criteria) <= 0) {
							result += cell_sr.getCellDoubleData();
						} else if (op == 5
								&& !cellData.equals(criteria)) {
							result += cell_sr.getCellDoubleData();
						}
					}
				}
			}
			return result;
		}
	}

	/**
	 * SUMIF function.
	 * 
	 * @param is1904
	 * @param book
	 * @param index
	 * @param range_first
	 * @param range_second
	 * @param criteria
	 * @return The sum of the specified range.
	 * @throws FunctionException 
	 */
	private double sumif(boolean is1904, CVBook book, int index,
			CVRange range_first, CVRange range_second, Object criteria) throws FunctionException {
		
		double result = 0.0;
		Object[] temp = getOpInfrom(book, index, criteria);
		int op = ((Integer) temp[0]).intValue();
		Object critObj = temp[1];
		if (critObj instanceof String) {
			// An empty criteria, or one that is only an operator such as "=", goes to the
			// empty-string path; only "<>" alone sums beside non-empty cells instead.
			if (critObj.equals("")) {
				return sumIfEmptyString(book, index, range_first, range_second, op != 5);
			} else {
				// For example, "10" becomes the number 10.0, "true" a Boolean, and "abc" stays a
				// String.
				critObj = parseStrValue(book, is1904, (String) critObj);
			}
		}

		// The value's runtime type picks the loop. A value of any other type leaves result at 0.
		if (critObj instanceof Number) {
			result = sumIfNumber(book, index, range_first, range_second,
					((Number) critObj).doubleValue(), op);
		} else if (critObj instanceof Boolean) {
			result = sumIfBoolean(book, index, range_first, range_second,
					((Boolean) critObj).booleanValue(), op);
		} else if (critObj instanceof String) {
			result = sumIfString(book, index, range_first, range_second,
					(String) critObj, op);
		} else if (critObj instanceof IErr) {
			result = sumIfError(book, index, range_first, range_second,
					((IErr) critObj).getErrorValue(), op);
		}

		// An overflowing sum, such as 1e308 + 1e308 = Infinity, or a NaN becomes FunctionException
		// 5 instead of a number.
		if (Double.isInfinite(result) || Double.isNaN(result)) {
			throw new FunctionException((byte) 5);
		} else {
			return result;
		}
	}

	@Override
	protected final Object get(CVBook book, Object[] parameters, int index, int colOffset,
								int pageOffset, int row, int col, byte valueClass, boolean isSarRef) {
		try {
			// The first parameter must be a range. A range that is also an IErr yields CVErr 3,
			// and anything that is not a range yields CVErr 2.
			if (parameters[0] instanceof CVRange) {
				if (parameters[0] instanceof IErr) {
					// Set error value.
					return new CVErr((byte) 3);
				}
			} else {
				return new CVErr((byte) 2);
			}
			
			CVRange firstRangeTemp = (CVRange) parameters[0];
			Object critObj = parameters[1];
			CVRange secondRangeTemp;
			// With only two arguments the criteria range is also summed, e.g. SUMIF(A1:A5,">3")
			// adds the values above 3.
			if(parameters.length == 3) {
				if (!(parameters[2] instanceof CVRange)) {
					return new CVErr((byte) 2);
				} else {
					if (parameters[2] instanceof IErr) {
						// Set error value.
						return new CVErr((byte) 3);
					}
				}
				secondRangeTemp = (CVRange) parameters[2];
			} else {
				secondRangeTemp = firstRangeTemp;
			}
			// The book's 1904 date flag matters only when criteria text is parsed as a date.
			boolean is1904 = book.getOptions().is1904Date();
			return new Double(sumif(is1904, book, index, firstRangeTemp, secondRangeTemp, critObj));
		} catch (FunctionException e) {
			// The FunctionException's error type becomes the CVErr. Any other Throwable yields
			// CVErr 2, with a stack trace in debug mode.
			return new CVErr(e.getErrorType());
		} catch (Throwable t) {
			if (Debug.isDebug()) {
				t.printStackTrace();
			}
			return new CVErr((byte) 2);
		}
	}

	@Override
	public int[] getParamClasses() {
		// Returns the shared static array itself, not a copy.
		return paramClasses;
	}

	@Override
	public int getReturnClass() {
		// SUMIF always reports return class 1.
		return 1;
	}
	
}
