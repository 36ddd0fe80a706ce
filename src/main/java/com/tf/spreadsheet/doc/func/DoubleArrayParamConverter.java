/*
 * Converts formula function arguments (scalars, inline arrays, cell ranges and multi-range
 * regions) into one flat array of doubles. For each kind of value, bits in the inherited masks
 * pick one outcome: skip the value, convert it, fail with an error, or substitute a configured
 * value. m_externalMask governs arguments passed directly, and m_internalMask governs values read
 * from array elements and cells. Callers construct the converter, call one init overload to set
 * the sheet and the argument list in m_objs, and then call getDoubleValues or convert. A
 * SkipException drops only the current value, while a FunctionException aborts the whole
 * conversion.
 */
package com.tf.spreadsheet.doc.func;

import com.tf.base.TFLog;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.CVRange;
import com.tf.cvcalc.doc.CVRange3D;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.cvcalc.doc.CVSupBook;
import com.tf.cvcalc.doc.CVXTI;
import com.tf.cvcalc.doc.util.ICell;
import com.tf.spreadsheet.doc.RowBlockContainer;
import com.tf.cvcalc.base.formula.CVErr;
import com.tf.spreadsheet.doc.formula.CVFormulaOperation;
import com.tf.spreadsheet.doc.formula.DerefArray;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.formula.INumberConverter;
import com.tf.spreadsheet.doc.formula.MissArg;
import com.tf.spreadsheet.doc.formula.SkipException;
import com.tf.spreadsheet.doc.util.NumberParser;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * A NumberParamConverter that converts its parameters to double values.
 **/
public class DoubleArrayParamConverter extends NumberParamConverter implements INumberConverter {
	
	//operator를 참조하고 있는 param objects 
    private Object[] m_objs;

    /**
     * Ctor
     * @param book
     * @param sheetNum the sheet index
     * @param errorRow
     * @param calcRegion true if calc all referenced cells in the cell region, otherwise false
     * @param multiSheet true if calc all sheets in the sheet range, otherwise false
     */
    public DoubleArrayParamConverter(CVBook book, int sheetNum, int errorRow, boolean calcRegion, boolean multiSheet, boolean returnCopy) {
        // All flags go to NumberParamConverter, which holds the masks, error codes and substitute
        // values that every conversion method here reads.
        super(book, sheetNum, errorRow, calcRegion, multiSheet, returnCopy);
    }

    /**
     * Ctor
     * <code>calcRegion=true, multiSheet=false, returnCopy=false</code>
     * @param book
     * @param sheetNum
     * @param errorRow
     */
    public DoubleArrayParamConverter(CVBook book, int sheetNum, int errorRow) {
        // With these defaults, CVRegion arguments are accepted, 3D references to external books
        // read only one sheet, and returnCopy is off.
        this(book, sheetNum, errorRow, true, false, false);
    }

    /**
     * Initializes array formula.
     */
    public void init(int sheetNum, Object[] objs, int errorRow, int errorCol) {
        // The superclass init must run first so that the sheet and error position are set. The
        // caller's array is stored by reference, so changes made to it before getDoubleValues show
        // up in the result.
        init(sheetNum, errorRow, errorCol);
        m_objs = objs;
    }

    /**
     * Initializes scalar formula.
     */
    public void init(int sheetNum, Object[] objs) {
        // A scalar formula has no error cell, so the row and column are fixed at zero.
        init(sheetNum, 0, 0);
        m_objs = objs;
    }

    /**
     * Initializes scalar formula.
     */
    public void init(int sheetNum, Object obj) {
        // a scalar formula must not have error rows.
        init(sheetNum, 0, 0);
        // Wrapping the single argument lets getDoubleValues loop over it like a list.
        m_objs = new Object[] {obj};
    }

    /**
     * Initialize array formula
     */
    public void init( Object obj, int errorRow, int errorCol) {
        // Reuses the current m_sheetNum, so the constructor or an earlier init must already have
        // set the sheet.
        init( m_sheetNum, new Object[] {obj}, errorRow, errorCol);
    }

    /**
     * Initialize array formula
     */
    public void init( int sheetNum, Object obj, int errorRow, int errorCol) {
        init( sheetNum, new Object[] {obj}, errorRow, errorCol);
    }

    /**
     * Concatenates two arrays into a new one, for example [1,2] and [3] give [1,2,3]. Neither
     * argument may be null. Every call copies both inputs, so the cost grows with the total
     * collected so far.
     */
    protected double[] addDblArray(double[] data1, double[] data2) {
        double[] newDatas = new double[data1.length + data2.length];
        System.arraycopy(data1, 0, newDatas, 0, data1.length);
        System.arraycopy(data2, 0, newDatas, data1.length, data2.length);

        return newDatas;
    }
    
    /**
     * Returns double arrays converted from objs
     * @return converted double arrays
     */
    public double[] getDoubleValues() throws FunctionException {
        // Values from arrays, ranges and regions accumulate in dbls in argument order, and scalar
        // values accumulate in objs. For example, arguments (5, A1:A2 holding 1 and 2, TRUE), with
        // logicals converted, give [1,2,5,1].
        double[] dbls = new double[0];
        List objs = new LinkedList();
        double[] arrayResults = null;
        double[] cellResults = null;
        for (int i = 0; i < m_objs.length; i++) {
            try {
            	Object obj = m_objs[i]; 
                // A DerefArray is replaced by its source before type dispatch, so it is converted
                // like a plain argument of the source's type.
                if (obj instanceof DerefArray) {
                	obj = ((DerefArray)obj).getSource();
                }
                // Scalars use m_externalMask. An argument of any type not tested below adds
                // nothing to the result.
                if (obj instanceof Boolean) {
                	objs .add(convertLogical(this.m_externalMask, (Boolean)obj));
                } else if (obj instanceof String) {
                	objs .add(convertString(this.m_externalMask, (String)obj, false));
                } else if (obj instanceof Number) {
                	objs .add(convertNumber(this.m_externalMask, (Number)obj));
                } else if (obj instanceof IErr) {
                	objs .add(convertErr(this.m_externalMask, (IErr)obj));
                } else if (obj instanceof MissArg) {
                	objs .add(convertMissArg(this.m_externalMask));
                } else if (obj instanceof Object[][]) {
                    // An inline array is all-or-nothing at this level: convertExternalArray either
                    // skips it, fails, expands its elements, or returns one substitute value.
                    arrayResults = convertExternalArray((Object[][])obj);
                    dbls = addDblArray(dbls, arrayResults);
                } else if (obj instanceof CVRegion) {
                    // Regions are refused outright with m_refErr when region calculation is off,
                    // before any cell is read.
                    if (m_isRegionCalc == false) {
                        throw new FunctionException(m_refErr);
                    }
                    cellResults = convertExternalRegion((CVRegion)obj);
                    dbls = addDblArray(dbls, cellResults);
                } else if (obj instanceof CVRange) {
                    // A single range goes straight to the range mask checks, so a range whose skip
                    // bit is set is dropped as a whole.
                    cellResults = convertExternalRange((CVRange)obj);
                    dbls = addDblArray(dbls, cellResults);                    	
                }
            } catch (SkipException se) {
                //do nothing
            }
        }
        
        // Unboxes the scalar Doubles in the order they were added.
        double[] converted = new double[objs.size()];
        Iterator iterator = objs.iterator();
        int i = 0;
        while (iterator.hasNext()) {
            converted[i] = ((Number)iterator.next()).doubleValue();
            i++;
        }
        
        if (dbls != null) {
            // Range and array values end up ahead of all scalar values, whatever order the
            // arguments came in.
            converted = addDblArray(dbls, converted);
        }
        return converted;
    }

    /**
     * The checks run in a fixed order, so the first bit found wins: 0x100000 skips, 0x400000 fails
     * with m_arrayErr, 0x200000 converts the elements, and 0x800000 replaces the whole array with
     * one value. A mask with none of these bits set is rejected with IllegalArgumentException.
     */
    private double[] convertExternalArray(Object[][] obj) throws SkipException, FunctionException {
        if ((this.m_externalMask & 0x100000) != 0) {
            throw SkipException.SKIP_EXCEPTION;
        } else if ((this.m_externalMask  & 0x400000) != 0) {
            throw new FunctionException(this.m_arrayErr);
        } else if ((this.m_externalMask  & 0x200000) != 0) {
            // Elements are converted under m_internalMask, not the external mask.
            return convertObjectArray(obj);
        } else if ((this.m_externalMask  & 0x800000) != 0) {
        	return new double[] {this.m_arrayUserDefinedValue};
        }
        throw new IllegalArgumentException();
    }
    
    /**
     * Validates an external array argument.
     * @param objs
     * @throws SkipException
     * @throws FunctionException
     */
    Object validateExternalArray(Object[][] objs) throws SkipException, FunctionException {
        // Makes the same decision in the same order as convertExternalArray. Instead of
        // converting, it returns the array itself or the boxed substitute value, so the argument
        // can be checked without reading its elements.
        if ((this.m_externalMask & 0x100000) != 0) {
            throw SkipException.SKIP_EXCEPTION;
        } else if ((this.m_externalMask  & 0x400000) != 0) {
            throw new FunctionException(this.m_arrayErr);
        } else if ((this.m_externalMask  & 0x200000) != 0) {
            return objs;
        } else if ((this.m_externalMask  & 0x800000) != 0) {
            return new Double(this.m_arrayUserDefinedValue);
        }
        throw new IllegalArgumentException();
    }
    
    /**
     * Each sub-range passes through convertExternalRange, so if the range skip bit is set, the
     * first sub-range throws and the whole region is dropped. For example, sub-ranges yielding 2
     * and 3 values give 5 values in reference order. A region with no references gives an empty
     * array.
     */
    private double[] convertExternalRegion(CVRegion obj) throws SkipException, FunctionException {
        double[] cellResults = null;
        double[] dbls = new double[0];
        for (int k=0; k < obj.getRefCount(); k++) {
            cellResults = convertExternalRange(obj.getRef(k));
            dbls = addDblArray(dbls, cellResults);
        }
        return dbls;
    }
    
    /**
     * Only the region flag is checked here. The references inside the region are not examined.
     */
    CVRegion validateExternalRegion(CVRegion obj) throws SkipException, FunctionException {
        if (this.m_isRegionCalc == false) {
            throw new FunctionException(this.m_refErr);
        }
        return obj;
    }

    /**
     * Range bits, checked in order: 0x10000 skips, 0x40000 fails with m_refErr, 0x20000 reads the
     * cells through convertRef, and 0x80000 replaces the whole range with one value.
     */
    private double[] convertExternalRange(CVRange obj) throws SkipException, FunctionException {
        if ((this.m_externalMask  & 0x10000) != 0) {
            throw SkipException.SKIP_EXCEPTION;
        } else if ((this.m_externalMask  & 0x40000) != 0) {
            throw new FunctionException(this.m_refErr);
        } else if ((this.m_externalMask  & 0x20000) != 0) {
            return convertRef(obj);
        } else if ((this.m_externalMask  & 0x80000) != 0) {
            return new double[] {this.m_refUserDefinedValue};
        }
        throw new IllegalArgumentException();
    }
    
    /**
     * Mirrors convertExternalRange, returning the range itself instead of its cell values.
     */
    Object validateExternalRange(CVRange obj) throws SkipException, FunctionException {
        if ((this.m_externalMask & 0x10000) != 0) {
            throw SkipException.SKIP_EXCEPTION;
        } else if ((this.m_externalMask  & 0x40000) != 0) {
            throw new FunctionException(this.m_refErr);
        } else if ((this.m_externalMask  & 0x20000) != 0) {
            return obj;
        } else if ((this.m_externalMask  & 0x80000) != 0) {
            return new Double(this.m_refUserDefinedValue);
        }
        throw new IllegalArgumentException();
    }

    /**
     * Converts a logical value.
     */
    private Double convertLogical(int flag, Boolean obj) throws SkipException, FunctionException {
        // Logical bits, checked in order: 0x100 skips, 0x400 fails with m_logicalErr, 0x200 maps
        // TRUE to 1 and FALSE to 0, and 0x800 substitutes a configured value.
        Double converted;
        if ((flag & 0x100) != 0) {
            throw SkipException.SKIP_EXCEPTION;
        } else if ((flag  & 0x400) != 0) {
            throw new FunctionException(this.m_logicalErr);
        } else if ((flag  & 0x200) != 0) {
            converted = new Double(obj.booleanValue() ? 1.0d : 0.0d);
        } else if ((flag & 0x800) != 0) {
            converted = new Double(this.m_logicalUserDefinedValue);
        } else
            throw new IllegalArgumentException();

        return converted;
    }
    /**
     * Converts an obj.
     */
    Double getInternalValue(Object obj) throws SkipException, FunctionException {
    	// Dispatches in the order Number, String, IErr, Boolean. Anything else, null included
    	// because instanceof is false for null, is treated as an empty value under m_internalMask.
    	return obj instanceof Number? this.convertNumber(this.m_internalMask, (Number)obj): 
    			obj instanceof String? this.convertString(this.m_internalMask, (String)obj, false): 
    			obj instanceof IErr ? this.convertErr(this.m_internalMask, (IErr)obj): 
    			obj instanceof Boolean ? this.convertLogical(this.m_internalMask, (Boolean)obj): 
    			this.convertEmpty(this.m_internalMask);
    }

    /**
     * Converts an obj.
     */
    Double getExternalValue(Object obj) throws SkipException, FunctionException {
    	// Uses the same dispatch under m_externalMask. Unlike getDoubleValues, a MissArg, array or
    	// range passed here is handled as empty.
    	return obj instanceof Number? this.convertNumber(this.m_externalMask, (Number)obj): 
    			obj instanceof String? this.convertString(this.m_externalMask, (String)obj, false): 
    			obj instanceof IErr ? this.convertErr(this.m_externalMask, (IErr)obj): 
    			obj instanceof Boolean ? this.convertLogical(this.m_externalMask, (Boolean)obj): 
    			this.convertEmpty(this.m_externalMask);
    }
    
    /**
     * Converts an obj.
     */
    Double validateExternalLogical(Boolean obj) throws SkipException, FunctionException {
        // Gives the same result as convertLogical with m_externalMask.
        Double val;
        if ((this.m_externalMask & 0x100) != 0) {
            throw SkipException.SKIP_EXCEPTION;
        } else if ((this.m_externalMask  & 0x400) != 0) {
            throw new FunctionException(this.m_logicalErr);
        } else if ((this.m_externalMask  & 0x200) != 0) {
            val = new Double(obj.booleanValue() ? 1.0d : 0.0d);
        } else if ((this.m_externalMask  & 0x800) != 0) {
            val = new Double(this.m_logicalUserDefinedValue);
        } else {
            throw new IllegalArgumentException();
        }
        return val;
    }
    

    /**
     * Converts a string.
     * @param flag the flags representing whether statements are true or false.
     */
    private Double convertString(int flag, String obj, boolean isInternalRef) throws SkipException, FunctionException {
        Double converted;

        // Bit 2 is tested before the skip bit 1, so when both are set, the string is parsed rather
        // than skipped.
        if ((flag & 2) != 0) {
            // numeric string
            double t = 0;
            try {
                // The book's number parser reads the text using the book's format strings. If it
                // reports one of the percent formats, a parsed 50 becomes 0.5.
                NumberParser numParser = m_book.getNumberParser();
                numParser.parse(this.m_book.getFormatStrMgr(), obj.toCharArray());
                t = numParser.getNumber();
                short format = numParser.getFormat();

                // percent formats
                if (format == 9 || format == 10) {
                    t *= 0.01d;
                }
            } catch (Exception pe) {
                try {
                    // Any exception from number parsing falls back to date-time parsing, using the
                    // book's 1904 date setting. Only NumberFormatException from the date parser is
                    // caught, so any other exception it throws leaves this method.
                    t = m_book.getDateTimeParser().parse(obj, m_book.getOptions().is1904Date());
                } catch (NumberFormatException ne) {
                    // since string contains invalid double expr, an error is occurred.
                    if ((!isInternalRef && m_isExternalStrError) ||
                        (isInternalRef && m_isInternalStrError)) {
                        throw new FunctionException(this.m_stringErr);
                    }

                    // An unparsable string becomes 1 or 0 according to m_isStrValue1.
                    t = (this.m_isStrValue1) ? 1d : 0d;
                }
            }

            converted = new Double(t);
        } else if ((flag & 1) != 0) {
            // The remaining string bits are checked in order: 1 skips, 4 fails with m_stringErr,
            // and 8 substitutes m_stringUserDefinedValue.
            throw SkipException.SKIP_EXCEPTION;
        } else if ((flag & 4) != 0) {
            throw new FunctionException(this.m_stringErr);
        } else if ((flag & 8) != 0) {    // userDefined
            converted = new Double(this.m_stringUserDefinedValue);
        } else {
            throw new IllegalArgumentException();
        }

        return converted;
    }
    /**
     * Converts an obj.
     */
    Double validateExternalString(String obj) throws SkipException, FunctionException {
        // Gives the same result as convertString with m_externalMask and isInternalRef false, so
        // the unparsable-string error depends only on m_isExternalStrError.
        Double converted;

        if ((this.m_externalMask & 2) != 0) {
            // numeric string
            double t = 0;
            try {
                NumberParser numParser = this.m_book.getNumberParser();
                numParser.parse(this.m_book.getFormatStrMgr(), obj.toCharArray());
                t = numParser.getNumber();
                short format = numParser.getFormat();

                // percent formats
                if (format == 9 || format == 10) {
                    t *= 0.01d;
                }
            } catch (Exception pe) {
                try {
                    t = this.m_book.getDateTimeParser().parse(obj, this.m_book.getOptions().is1904Date());
                } catch (NumberFormatException ne) {
                    // since string contains invalid double expr, an error is occurred.
                    if (this.m_isExternalStrError) {
                        throw new FunctionException(this.m_stringErr);
                    }

                    t = (this.m_isStrValue1) ? 1d : 0d;
                }
            }

            converted = new Double(t);
        } else if ((this.m_externalMask & 1) != 0) {
            throw SkipException.SKIP_EXCEPTION;
        } else if ((this.m_externalMask & 4) != 0) {
            throw new FunctionException(this.m_stringErr);
        } else if ((this.m_externalMask & 8) != 0) { // userDefined
            converted = new Double(this.m_stringUserDefinedValue);
        } else {
            throw new IllegalArgumentException();
        }

        return converted;
    }
    
    /**
     * Converts a number.
     */
    private Double convertNumber(int flag, Number obj) throws SkipException, FunctionException {
        Double converted;

        // Number bits, checked in order: 0x10 skips, 0x40 fails with m_numberErr, 0x20 keeps the
        // value, and 0x80 substitutes a configured value.
        if ((flag & 0x10) != 0) {
            throw SkipException.SKIP_EXCEPTION;
        } else if ((flag  & 0x40) != 0) {
            throw new FunctionException(this.m_numberErr);
        } else if ((flag  & 0x20) != 0) {
        	// If doubleValue throws, the exception is swallowed and the result is NaN rather than
        	// an error.
        	double val = Double.NaN;
            try {
                val = obj.doubleValue();
            } catch (Exception nre) {} 
            converted = new Double(val);
        } else if ((flag & 0x80) != 0) {
            converted = new Double(this.m_numberUserDefinedValue);
        } else {
        	throw new IllegalArgumentException();
        }

        return converted;
    }
    
    /**
     * Converts an error value.
     */
    private Double convertErr(int flag, IErr obj) throws SkipException, FunctionException {
        Double converted;

        // Error bits are checked in a different order from the other kinds: 0x2000, which turns
        // the error into 0 or 1 via m_isErrorValue1, is tested before 0x4000, which fails.
        if ((flag & 0x1000) != 0) {
            throw SkipException.SKIP_EXCEPTION;
        } else if ((flag & 0x2000) != 0) {
            converted = new Double(this.m_isErrorValue1 ? 1d : 0d);
        } else if ((flag & 0x4000) != 0) {
            // The FunctionException carries the argument's own error code, not a fixed one.
            throw new FunctionException(obj.getValue());
        } else if ((flag & 0x8000) != 0) {
            converted = new Double(this.m_errorUserDefindValue);
        } else {
            throw new IllegalArgumentException();
        }

        return converted;
    }
    /**
     * validates an error value.
     */
    Double validateExternalErr(IErr obj) throws SkipException, FunctionException {
        // Gives the same result as convertErr with m_externalMask.
        Double converted;

        if ((this.m_externalMask & 0x1000) != 0) {
            throw SkipException.SKIP_EXCEPTION;
        } else if ((this.m_externalMask & 0x2000) != 0) {
            converted = new Double(this.m_isErrorValue1 ? 1d : 0d);
        } else if ((this.m_externalMask & 0x4000) != 0) {
            throw new FunctionException(obj.getValue());
        } else if ((this.m_externalMask & 0x8000) != 0) {
            converted = new Double(this.m_errorUserDefindValue);
        } else {
            throw new IllegalArgumentException();
        }

        return converted;
    }
    /**
     * Converts MissArg value.
     */
    private Double convertMissArg(int flag) throws SkipException, FunctionException {
        Double converted;

        // Missing-argument bits, checked in order: 0x10000000 skips, 0x20000000 gives 0 or 1,
        // 0x40000000 fails with m_missArgErr, and 0x80000000 substitutes a value.
        if ((flag & 0x10000000) != 0) {
            throw SkipException.SKIP_EXCEPTION;
        } else if ((flag & 0x20000000) != 0) {
            converted = new Double(this.m_isMissArgValue1 ? 1d : 0d);
        } else if ((flag & 0x40000000) != 0) {
            throw new FunctionException(this.m_missArgErr);
        } else if ((flag & 0x80000000) != 0) {
            // 0x80000000 is the int sign bit. The bitwise AND still yields a nonzero int when that
            // bit is set, so the test works.
            converted = new Double(this.m_missArgUserDefinedValue);
        } else {
            throw new IllegalArgumentException();
        }

        return converted;
    }
    /**
     * Converts MissArg value.
     */
    Double validateExternalMissArg() throws SkipException, FunctionException {
        // Gives the same result as convertMissArg with m_externalMask.
        Double converted;

        if ((this.m_externalMask & 0x10000000) != 0) {
            throw SkipException.SKIP_EXCEPTION;
        } else if ((this.m_externalMask & 0x20000000) != 0) {
            converted = new Double(this.m_isMissArgValue1 ? 1d : 0d);
        } else if ((this.m_externalMask & 0x40000000) != 0) {
            throw new FunctionException(this.m_missArgErr);
        } else if ((this.m_externalMask & 0x80000000) != 0) {
            converted = new Double(this.m_missArgUserDefinedValue);
        } else {
            throw new IllegalArgumentException();
        }

        return converted;
    }

    /**
     * Empty cells, null array elements and unmatched objects all arrive here. Bits, checked in
     * order: 0x1000000 skips, 0x2000000 gives 0 or 1 via m_isEmptyValue1, 0x4000000 fails with
     * m_emptyErr, and 0x8000000 substitutes a value.
     */
    private Double convertEmpty(int flag) throws SkipException, FunctionException {
        Double converted;

        if ((flag & 0x1000000) != 0) {
            // skip empty cell.
            throw SkipException.SKIP_EXCEPTION;
        } else if ((flag & 0x2000000) != 0) {
            converted = new Double(this.m_isEmptyValue1 ? 1d : 0d);
        } else if ((flag & 0x4000000) != 0) {
            throw new FunctionException(this.m_emptyErr);
        } else if ((flag & 0x8000000) != 0) {
            converted = new Double(this.m_emptyUserDefinedValue);
        } else {
            throw new IllegalArgumentException();
        }

        return converted;
    }
    
    /**
     * Converts a array.
     */
    protected double[] convertObjectArray(Object[][] ref) throws FunctionException {
        List objs = new LinkedList();

            // Walks the array row by row, reading each row's own length so ragged rows are
            // handled. For example, {{1,2},{3,4}} gives [1,2,3,4].
            for (int row = 0; row < ref.length; row++) {
                for (int col = 0; col < ref[row].length; col++) {
                    try {
                    	if(ref[row][col] instanceof Number){
                    		objs.add(convertNumber(this.m_internalMask, (Number)ref[row][col]));
                    	} else if(ref[row][col] instanceof String){
                    		objs.add(convertString(this.m_internalMask, (String)ref[row][col], false));
                    	} else if(ref[row][col] instanceof IErr){
                    		objs.add(convertErr(this.m_internalMask, (IErr)ref[row][col]));
                    	}else if(ref[row][col] instanceof Boolean){
                    		objs.add(convertLogical(this.m_internalMask, (Boolean)ref[row][col]));
                    	}else{
                    		objs.add(convertEmpty(this.m_internalMask));
                    	}
                        
                    } catch (SkipException se) {
                        //do nothing
                    }
                }
            }

        double[] converted = new double[objs.size()];
        Iterator iterator = objs.iterator();
        int i = 0;
        while (iterator.hasNext()) {
            converted[i] = ((Number)iterator.next()).doubleValue();
            i++;
        }
        return converted;
    }

    /**
     * Converts the cells of a range on one sheet.
     */
    private double[] convertRef(CVSheet sheet, CVRange ref, boolean check3DRef) throws FunctionException {
        // cell selector flags derived from the internal mask
        int mask = ((this.m_internalMask & 0x10) == 0 ? 4 : 0) | 8;
        // Each selector bit is added only when the matching internal skip bit is clear. Number
        // skip 0x10 controls 4, logical skip 0x100 controls 0x10 and applies only on single-sheet
        // references, error skip 0x1000 controls 0x20, and empty skip 0x1000000 controls 3. Bit 8
        // is always set. With an internal mask of 0 and a single sheet, the result is 0x3F.
        if ((this.m_internalMask & 0x100) == 0 && check3DRef) {
            mask |= 0x10;
        }
        if ((this.m_internalMask & 0x1000) == 0) {
            mask |= 0x20;
        }
        if ((this.m_internalMask & 0x1000000) == 0) {
            mask |= 3;
        }

        // The selector walks only the cells of the range's rectangle on this sheet that its flags
        // admit.
        RowBlockContainer.CellSelector cellSelector =
            sheet.getCellSelector((byte) mask, ref.getRow1(), ref.getCol1(), ref.getRow2(), ref.getCol2());

        List doubleConv = new LinkedList();
        while (cellSelector.hasNext()) {
            ICell cell = cellSelector.next();

            try {
                // Blank and empty cells are tested before the other types, so they always go
                // through convertEmpty.
                if (cell.isBlankCell() || cell.isEmptyCell()) {
                	doubleConv.add(convertEmpty(this.m_internalMask));
                } else if (cell.isNumericCell()) {
                	doubleConv.add(convertNumber(this.m_internalMask, new Double(cell.getCellDoubleData())));
                } else if (cell.isTextCell()) {
                    String str = cell.getCellTextData(m_book);
                    // When numbers are kept (0x20), text cells are first tried as numbers and, if
                    // parsing succeeds, are then treated exactly like numeric cells.
                    if ((this.m_internalMask & 0x20) != 0) {
                        // check if String contains a double value expr.
                        try {
                            double dbl = parseDouble(str);
                            doubleConv.add(convertNumber(this.m_internalMask, new Double(dbl)));
                        } catch (Exception e) {
                            // Text that cannot be parsed, and text under the else branch, is
                            // converted as a string only on single-sheet references. On
                            // multi-sheet references such cells add nothing.
                            if (check3DRef) {
                            	// isInternalRef is true here, so m_isInternalStrError decides
                            	// whether unparsable text fails.
                            	doubleConv.add(convertString(this.m_internalMask, cell.getCellTextData(m_book, true), true));
                            }
                        }
                    } else { 
                        if (check3DRef) {
                        	doubleConv.add(convertString(this.m_internalMask, cell.getCellTextData(m_book, true), true));
                        }
                    }
                } else if (cell.isLogicalCell()) {
                	doubleConv.add(convertLogical(this.m_internalMask, new Boolean(cell.getCellLogicalData())));
                } else if (cell.isErrorCell()) {
                    // The cell's stored error data is mapped to an IErr object so that convertErr
                    // can rethrow its own code.
                    CVErr errObj = CVErr.getErr(cell.getCellErrorData());
                    doubleConv.add(convertErr(this.m_internalMask, errObj));
                } else {
                    // A cell of any other type is only logged and adds no value.
                    TFLog.trace(TFLog.Category.CALC, "Unsupported Cell Type.");
                }
            } catch (SkipException se) {
                //do nothing
            }
        }

        // to convert from object type to double value
        double[] converted = new double[doubleConv.size()];
        // Unboxes the collected Doubles in the order the selector returned their cells.
        Iterator iterator = doubleConv.iterator();
        int i = 0;
        while (iterator.hasNext()) {
            converted[i] = ((Number)iterator.next()).doubleValue();
            i ++;
        }
        return converted;
    }

    /**
     * Converts a reference.
     */
    protected double[] convertRef(CVRange ref) throws FunctionException {
        CVSupBook sup;
        int sheet1, sheet2;
        if (ref instanceof CVRange3D) {
            CVRange3D r3d = (CVRange3D)ref;
            short xtiNum = r3d.getXtiIndex();

            // A 3D reference into an external book reads a single sheet when multi-sheet
            // calculation is off. An internal 3D reference always reads its full sheet span,
            // whatever m_isMultiSheetCalc says.
            if (m_book.getXTIMgr().isExternalSupbook(xtiNum) && !m_isMultiSheetCalc) {
                return convertRef(CVFormulaOperation.getSheet(m_book, xtiNum, ref), ref, true);
            } else {
                // The XTI entry gives both the supporting book and the first and last sheet of the
                // span.
                CVXTI xti = (CVXTI)m_book.getXTIMgr().get(xtiNum);
                sup = (CVSupBook)m_book.getSupBookMgr().get(xti.getIndexSupBook());

                sheet1 = m_book.getFirstSheetIndex(xtiNum);
                sheet2 = m_book.getLastSheetIndex(xtiNum);
            }
        } else {
        	// A plain range reads only the current sheet, m_sheetNum, from the book's internal
        	// supporting book.
        	sup = (CVSupBook)m_book.getSupBookMgr().get(m_book.getSupBookMgr().getInternalSupbookIndex());
            sheet1 = sheet2 = m_sheetNum;
        }
        double[] dbls = new double[0]; 
        double[] cellResults = null;
        // For example, sheets 2 through 4 give check3DRef false and three per-sheet arrays joined
        // in sheet order. Sheets 2 through 2 give true.
        boolean check3DRef = sheet2 - sheet1 == 0;
        for (int sheetIdx = sheet1; sheetIdx <= sheet2; sheetIdx++) {
            CVSheet sheet = sup.getSheet(sheetIdx, this.m_book);

            cellResults = convertRef(sheet, ref, check3DRef);
            dbls = addDblArray(dbls, cellResults);
        }
        return dbls;
    }

    /**
     * Uses the same parse chain as convertString but applies no error flags. A
     * NumberFormatException from the date parser reaches the caller, which in convertRef routes
     * the text to string conversion.
     */
    private double parseDouble(String str) throws NumberFormatException {
        double dbl;

        try {
            NumberParser numParser = m_book.getNumberParser();
            numParser.parse(this.m_book.getFormatStrMgr(), str.toCharArray());
            dbl = numParser.getNumber();
            short format = numParser.getFormat();

            // percent formats
            if (format == 9 || format == 10) {
                dbl *= 0.01d;
            }
        } catch (Exception e) {
            dbl = m_book.getDateTimeParser().parse(str, m_book.getOptions().is1904Date());
        }

        return dbl;
    }
    
    /**
     * Initializes the default properties.
     */
    protected void initDefaultProperties() {
        super.initDefaultProperties();
        // After the superclass defaults, unparsable strings give 0 or 1 (per m_isStrValue1)
        // instead of m_stringErr, unless these flags are changed afterwards.
        this.m_isExternalStrError = false;
        this.m_isInternalStrError = false;
    }

    public double convert(Object obj) throws FunctionException, SkipException {
        // Always uses the internal mask. The boxed Double is unboxed automatically to the return
        // type.
        return getInternalValue(obj);
    }
    
    public double convert(Object obj, boolean isInternal) throws FunctionException, SkipException {
        // isInternal selects which mask and which dispatch apply to the single value.
        return isInternal? this.getInternalValue(obj).doubleValue(): this.getExternalValue(obj).doubleValue();
    }
}
