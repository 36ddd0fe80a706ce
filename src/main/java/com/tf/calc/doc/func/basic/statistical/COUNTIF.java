/*
 * Counts the cells of a range that meet a criterion such as ">=5", "abc*" or a boolean, as the
 * spreadsheet COUNTIF function. get passes the range and criterion to countif. countif uses
 * getOpInfrom to split off a comparison operator, turns any leftover string into a number, boolean
 * or text with parseStrValue, and then picks countIfNumber, countIfBoolean or countIfString by
 * that type. Each counter scans only the first sheet of a 3D range, cuts rows at the sheet's last
 * row and columns at each row's last column, and skips absent rows.
 */
package com.tf.calc.doc.func.basic.statistical;

import com.tf.base.Debug;
import com.tf.cvcalc.base.formula.CVErr;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.formula.LogicalValues;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.util.NumberParser;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVRange;
import com.tf.cvcalc.doc.CVRange3D;
import com.tf.cvcalc.doc.CVRow;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.formula.ParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.cvcalc.doc.util.CVCalcDocUtility;
import com.tf.cvcalc.doc.util.ICell;

public class COUNTIF extends Function {
	private static final int[] paramClasses = new int[] {3, 1};
	/**
	 * Single shared instance that getNumber throws to mark a cell with no usable number.
	 * countIfNumber catches it and skips that cell, so it only steers control flow and never
	 * reaches the caller.
	 */
	private static final Exception NUMBER_DEREFERECE_EXCEPTION = new Exception();

	public COUNTIF() {
		missArgPolicy = 1;
		setparamDefIndex((byte)38);
		setParamTypeIndex((byte)29);  
	}
	
	/**
	 * Counts logical cells against a boolean criterion, ordering TRUE above FALSE. For sw 1 only a
	 * TRUE cell against a FALSE criterion counts. For sw 3 every logical cell counts when the
	 * criterion is FALSE, and only TRUE cells count when it is TRUE. Cells of any other type are
	 * ignored.
	 */
	private int countIfBoolean(CVBook book, int sheetIdx, CVRange range, boolean criterion, int sw){
		CVSheet sheet = book.getSheet(range instanceof CVRange3D ? ((CVRange3D)range).getFirstSheetIndex() : sheetIdx);
		
		int rowStartIdx = range.getRow1(), rowEndIdx = range.getRow2();
		int colStartIdx = range.getCol1(), colEndIdx = range.getCol2();
		
		// Rows past the sheet's last row hold no cells, so a whole-column range is cut to the used
		// rows instead of being scanned to the sheet limit.
		int boundary = sheet.getLastRow();
		rowEndIdx = (rowEndIdx > boundary ? boundary : rowEndIdx);
		
		int countBool = 0;
        for (int rowIdx = rowStartIdx; rowIdx <= rowEndIdx; rowIdx++) {
            CVRow row = sheet.get(rowIdx);
            if(row != null){
            	// The column end is clamped for each row separately, because rows can end at
            	// different columns.
            	boundary = row.getLastCol();
            	int rowColEnd = Math.min(colEndIdx, boundary);
            	
	            for (int cellIdx = colStartIdx; cellIdx <= rowColEnd; cellIdx++) {
					ICell cell = sheet.get(rowIdx, cellIdx);
						if (cell.isLogicalCell()) {
						    boolean cellboolVal = cell.getCellLogicalData();
						    
						    // Evaluate
						    // 0; equal, 1; great than, 2; less than, 3; great than equal, 4; less than equal
						    if(sw == 0){
						    	if(cellboolVal == criterion){
						    		countBool++;
						    	}
						    }else if(sw == 1){
						    	if(cellboolVal == true && criterion == false){
						    		countBool++;
						    	} 
						    }else if(sw  == 2){
						    	if(cellboolVal == false && criterion == true){
						    		countBool++;
						    	}
						    }else if(sw  == 3){
						    	if(cellboolVal == true || criterion == false){
						    		countBool++;
						    	} 	
						    }else if(sw  == 5){
						    	if(cellboolVal != criterion){
						    		countBool++;
						    	}
						    }else if(sw  == 4){
						    	if(cellboolVal == false || criterion == true){
						    		countBool++;
						    	}
						    }	
					}
				}
            }
        }
        return countBool;
	}
	
	/**
	 * Counts cells compared as numbers with the criterion under operator code sw. A text cell
	 * whose whole content parses as a double takes part like a number; any cell getNumber rejects
	 * is skipped. Example: with criterion 5.0 and sw 3, cells 5, 7 and text "9" count, while 4 and
	 * "abc" do not.
	 */
	private int countIfNumber(CVBook book , int sheetIdx,  CVRange sRange, double criterion, int sw){
		int Num = 0;
        int sheetStart = sRange instanceof CVRange3D ? ((CVRange3D) sRange).getFirstSheetIndex() : sheetIdx;

        int rowStartIdx = sRange.getRow1();
        int rowEndIdx = sRange.getRow2();

        int colStartIdx = sRange.getCol1();
        int colEndIdx = sRange.getCol2();

        CVSheet sheet = book.getSheet(sheetStart); 

		int boundary = sheet.getLastRow();
		rowEndIdx = (rowEndIdx > boundary ? boundary : rowEndIdx);
        for (int r = rowStartIdx; r <= rowEndIdx; r++) {
            CVRow row = sheet.get(r);
            if(row != null){     	
            	boundary = row.getLastCol();
            	int rowColEnd = Math.min(colEndIdx, boundary);
	            for (int c = colStartIdx; c <= rowColEnd; c++) {
					try{
						// Throws when the cell holds no number
						double cellNum = getNumber(sheet, r, c);
						 
						if(sw == 0){
							 if (cellNum == criterion) {
								 Num++;
							 }
						}else  if(sw  == 1){
							 if (  cellNum > criterion) {
								 Num++;
							 }
						}else if(sw  == 2){
							 if ( cellNum < criterion) {
								 Num++;
							 }
						 }else if(sw  == 3){
							 if ( cellNum >= criterion) {
								 Num++;
							 }
							 
						 }else if(sw  == 4){
							 if (cellNum <= criterion) {
								 Num++;
							 }
							 
						 }else if(sw  == 5){
							 if (cellNum != criterion) {
								 Num++;
							 }
							 
						 }
					}catch(Exception ex){
						// A rejected cell leaves the count unchanged and the scan moves to the
						// next column.
						continue;
					}
				}
            }
        }
        return Num;
	}
	
	/**
	 * Counts text cells against a string criterion. '=' and '<>' use a case-insensitive wild-card
	 * match on the whole text. The ordering operators use String.compareTo, which is
	 * case-sensitive and compares by character code: with sw 1 and criterion "b", the text "c"
	 * counts but "B" does not.
	 */
	private int countIfString(CVBook book, int sheetIdx, CVRange range, String criterion, int sw){
		CVSheet sheet = book.getSheet(range instanceof CVRange3D ? ((CVRange3D) range).getFirstSheetIndex() : sheetIdx);
		
		int rowStartIdx = range.getRow1(), rowEndIdx = range.getRow2();
		int colStartIdx = range.getCol1(), colEndIdx = range.getCol2();
		
		int boundary = sheet.getLastRow();
		rowEndIdx = (rowEndIdx > boundary ? boundary : rowEndIdx);

		int countStr = 0;
        for (int rowIdx = rowStartIdx; rowIdx <= rowEndIdx; rowIdx++) {
            CVRow row = sheet.get(rowIdx);
            if(row != null){
            	boundary = row.getLastCol();
            	int rowColEnd = Math.min(colEndIdx, boundary);
            	
	            for (int cellIdx = colStartIdx; cellIdx <= rowColEnd; cellIdx++) {
					ICell cell = sheet.get(rowIdx, cellIdx);
					String cellVal = cell.getCellTextData(book);
					// Only text cells take part; for any other cell the text fetched above is not
					// used.
					if (cell.isTextCell()) {
					    // Evaluate
						//equal/(greater than)less than/less than equal/great than equal/.
					    if(sw == 0){
					    	// For '=' the whole text must match, ignoring case, with '*' and '?'
					    	// wild cards; a criterion found only inside a longer text is not
					    	// counted.
					    	if (CVCalcDocUtility.matchWithWildCard(cellVal.toLowerCase(), criterion.toLowerCase(), true)) {
								countStr++;
							}     	
					    }else if(sw == 1){
					    	if(cellVal.compareTo(criterion)>0){
					    		countStr++;
					    	} 
					    }else if(sw  == 2){
					    	if(cellVal.compareTo(criterion)<0){
					    		countStr++;
					    	}
					    }else if(sw  == 3){
					    	if(cellVal.compareTo(criterion)>=0){
					    		countStr++;
					    	} 
					    	
					    }else if(sw  == 5){
					    	// '<>' counts each text cell that fails the same wild-card match used
					    	// for '='.
					    	if (!CVCalcDocUtility.matchWithWildCard(cellVal.toLowerCase(), criterion.toLowerCase(), true)) {
					    		countStr++;
					    	}
					    }else if(sw  == 4){
					    	if(cellVal.compareTo(criterion)<=0){
					    		countStr++;
					    	} 
					    }		    
					}
				}
            }
        }
        return countStr;
	}
	/**
	 * A criterion that getOpInfrom already turned into a Double goes straight to countIfNumber;
	 * for example "<>7" gives sw 5 and 7.0. Only a leftover string goes through parseStrValue. If
	 * the operand is none of number, boolean or text, the result is 0.
	 */
	private int countif( boolean bFrom1904,  CVBook book,int sheetIdx,CVRange range, Object criterion){
		Object[] convertedVal = getOpInfrom(criterion);
		Integer sw = (Integer)convertedVal[0];
		Object val = convertedVal[1];
		if(val instanceof String){
			val = parseStrValue(book, bFrom1904,(String)val);
		}
		
		if(val instanceof Number){
			return countIfNumber(book,sheetIdx,range,((Number)val).doubleValue(), sw.intValue());
		}else if( val instanceof Boolean ){
			return countIfBoolean(book,sheetIdx,range,((Boolean)val).booleanValue(), sw.intValue());
		}else if( val instanceof String ){
			return countIfString(book,sheetIdx,range,(String)val, sw.intValue());	
		}
		return 0;
	}

	/**
	 * Returns the cell's number, or the value of a text cell that Double.parseDouble accepts in
	 * full, so "12" gives 12.0 but "12 kg" is rejected. Anything else throws the shared exception.
	 */
	private double getNumber(CVSheet sheet, int row, int col) throws Exception {
		if (!sheet.isCellNumeric(row, col)) {
			if(sheet.isCellText(row, col)){
				String str = sheet.getCellTextData(row, col);
				try{
					return Double.parseDouble(str);
				}catch(Exception e){
				}
			}
			throw NUMBER_DEREFERECE_EXCEPTION;
		}
		return sheet.getCellNumericData(row, col);
	}

    // Splits the criterion into an operator code
    // (0: =, 1: >, 2: <, 3: >=, 4: <=, 5: <>) and the operand
    private Object[] getOpInfrom(Object cri) {
        Object newCri = cri;
        int sw = 0;
        if (cri instanceof String) {
			String sCri = (String) cri;
			if (sCri.length() == 0) {
				newCri = "";
			} else {
				String opList = "=><";
                // Position of the first character in "=><": 0 is '=', 1 is '>', 2 is '<', and -1
                // means the text starts with no operator.
                int test = opList.indexOf( String.valueOf(sCri.charAt(0)));
                switch(test){
                
                    case 0:
                    	//'='
                    	sw = 0; // =
                        newCri = sCri.substring(1);	            	
                		break;
                		
                    case 1:
                        // '>'
                		if(opList.indexOf( String.valueOf(sCri.charAt(1))) == 0){
    	            		newCri = sCri.substring(2);      
    	            		sw = 3; //  '>='
    	            	}else { //	>
	            	    	sw = 1; // >
		                	newCri = sCri.substring(1);	
    	            	}	            		
                		break;
                		
                    case 2:
                		//'<'	
                		int nextOpIdx = opList.indexOf( String.valueOf(sCri.charAt(1)));
                		if(nextOpIdx == 0){ //	<=	            		
	            		    sw = 4; //	<=
	                		newCri = sCri.substring(2);     	  
    	            	}else if(nextOpIdx == 1){ //	<>	
                			sw = 5; //	<>
	                		newCri = sCri.substring(2); //	<>
    	            	}else { //	<	
                			sw = 2; //  <
	                		newCri = sCri.substring(1);
    	            	}
                		break;
                		
                    default: // no operator, treated as '='
                    	sw = 0; //	=
        				// The operand keeps the whole text, because no operator character was
        				// found to strip.
        				break;
                }
            } 
		} else {
			// A criterion that is not a string, such as a Number from get, is kept as it is with
			// the '=' operator.
			sw = 0;
		}
		// Whatever operand remains is trimmed and parsed as a double, so ">= 5" becomes sw 3 with
		// 5.0. Text that fails to parse, including an empty operand, stays a String.
		if (newCri instanceof String) {
            double val = 0d;
            try {
            	val = Double.parseDouble(((String)newCri).trim());
            	newCri = new Double(val);
            } catch (Exception e) {
            }
        }
		Object[] returnval = new Object[2];
		returnval[0] = new Integer(sw);
		returnval[1] = newCri;

        return returnval;
	}
    
    
    /**
     * Quick screen for text that may be a number. Every character must be a digit or, in text
     * longer than one character, one of $ + , - . E e or a backslash. So "-" alone fails. Passing
     * does not mean the text will parse.
     */
    private boolean isNumber(char[] value) {
		for (int i = 0; i < value.length; i++) {
			if (value[i] > '/' && value[i] < ':') {
				continue;
			}

			if (value.length > 1
					&& (value[i] == '$' || value[i] == '+'
							|| value[i] == ',' || value[i] == '-'
							|| value[i] == '.' || value[i] == 'E'
							|| value[i] == '\\' || value[i] == 'e')) {
				continue;
			}
			return false;
		}
		return true;
    }
    
    /**
     * Only when isNumber accepts the text does this try, in order, Double's own parsing, the
     * book's NumberParser and its DateTimeParser with the 1904 date flag. For example, "1,000"
     * fails new Double and goes to NumberParser. If the text was screened out, or all three
     * parsers failed, it becomes a Boolean when it matches the LogicalValues true or false text
     * ignoring case, and otherwise stays a String.
     */
    private Object parseStrValue(CVBook book, boolean bFrom1904, String strVal){
    	Object retVal = null;
		// Type conversion: Number (plain, formatted, date/time), Boolean(true, false), String
			if(isNumber(strVal.toCharArray())){
				try{
					retVal = new Double(strVal);
				}catch(Exception ex1){
					try{
						NumberParser parser = book.getNumberParser();
						char[] sourceString = strVal.toCharArray();
						parser.parse(sourceString);
						double val = parser.getNumber();
						retVal = new Double(val);
					}catch(Exception ex){
						try{
							double date = book.getDateTimeParser().parse(strVal, bFrom1904);
							retVal = new Double(date);
						}catch(Exception e){}
					}
				}
			}
			if( retVal == null) {
				try{
					if (strVal.equalsIgnoreCase(LogicalValues.getTrue())) {
						retVal = new Boolean(true);
					}else if (strVal.equalsIgnoreCase(LogicalValues.getFalse())) {
						retVal = new Boolean(false);
					}else {
						retVal = strVal;
					}
				}catch(Exception e) {
					// If the logical-text lookup fails, the criterion falls back to plain text.
					retVal = strVal;
				}
			}
		return retVal;
	}
    
    
	/**
	 * A range argument, including a 3D range, is counted. An error value as the first argument
	 * gives error code 3, and anything else gives code 2. The criterion reaches countif either as
	 * a Number or as text from ParamConverter.typeToString. Any exception during counting yields 0
	 * rather than an error.
	 */
	@Override
	protected final Object get(CVBook book, Object[] params, int sheetIdx, int curRow, int curCol, int relRow, int relCol, byte retType, boolean isArrayFunc) {
		Object retVal = null;
		
		try{
			if(params[0] instanceof CVRange && !((params[0] instanceof IErr)) ){
				CVRange range = (CVRange) params[0];
				Object searchVal = (params[1] instanceof Number) ? ((Number)params[1] ) : ParamConverter.typeToString(book, params[1]);
				// The workbook's 1904 date setting decides how a date criterion is turned into a
				// number.
				boolean bFrom1904 = book.getOptions().is1904Date();	
				retVal = new Double(countif(bFrom1904, book, sheetIdx, range, searchVal));
			}else if(params[0] instanceof IErr){
				retVal = new CVErr((byte) 3);
			}else{
				retVal = new CVErr((byte) 2);
			}
			
		}catch (FunctionException e) { 
    		retVal = new Double(0d);
        }catch (Throwable t) {
        	if(Debug.isDebug()) t.printStackTrace();
			retVal = new Double(0d);
        }
		return retVal;
	}

	@Override
	public int[] getParamClasses(){
		return paramClasses;
	}

	@Override
	public int getReturnClass() {
		return 1;
	}
}
