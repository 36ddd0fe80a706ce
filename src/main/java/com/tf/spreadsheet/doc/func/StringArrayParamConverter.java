package com.tf.spreadsheet.doc.func;

import com.tf.base.TFLog;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.CVRange;
import com.tf.cvcalc.doc.CVRange3D;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.cvcalc.doc.util.ICell;
import com.tf.spreadsheet.doc.RowBlockContainer;
import com.tf.cvcalc.base.formula.CVErr;
import com.tf.spreadsheet.doc.formula.CVFormulaOperation;
import com.tf.spreadsheet.doc.formula.DerefArray;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.formula.LogicalValues;
import com.tf.spreadsheet.doc.formula.MissArg;
import com.tf.spreadsheet.doc.formula.SkipException;

import java.util.LinkedList;
import java.util.List;

/**
 * Converts formula arguments into one flat String array. Each value is tested first against the
 * external mask (how the argument was passed), and values read from arrays and ranges are then
 * tested against the internal mask. For each value type, the first set bit in the order checked
 * decides whether it is converted, skipped, turned into an error or replaced by a user-defined
 * value.
 */
public class StringArrayParamConverter extends StringBaseParamConverter {
    /**
     * a parameter list.
     */
    private Object[] m_objs;

    /**
     * Constructs a new StringArrayParamConverter.
     * 
     * @param book the book
     * @param externalMask external type mask
     * @param internalMask internal type mask
     * @param isRegionCalc if 3D CVRegion can be calculated, true.
     * @param isRefOnlySingle if only single ref is permitted, true.
     * @param isCalcOnly if the argument is used only for calculation, true.
     */
    public StringArrayParamConverter(CVBook book, int externalMask, int internalMask,
            boolean isRegionCalc, boolean isRefOnlySingle, boolean isCalcOnly) {
        super(book, externalMask, internalMask, isRegionCalc, isRefOnlySingle, isCalcOnly);
    }

    /**
     * Constructs a new StringArrayParamConverter.
     * 
     * @param book the book
     * @param externalMask external type mask
     * @param internalMask internal type mask
     */
    public StringArrayParamConverter(CVBook book, int externalMask, int internalMask) {
        super(book, externalMask, internalMask, true, false, false);
    }

    /**
     * Initializes the StringArrayParamConverter.<br>
     * This is a kind of constructor.<br>
     * <STRONG>Must be called before calling other method.</STRONG>
     * 
     * @param sheetNum index of sheet.
     * @param objs a parameter list.
     */
    public void init(int sheetNum, Object[] objs) {
        // The current row and column are set to 0. The array is kept by reference, not copied, so
        // later changes to the caller's array show up in getStringValues.
        init(sheetNum, 0, 0);
        m_objs = objs;
    }

    /**
     * Initializes the StringArrayParamConverter.<br>
     * This is a kind of constructor.<br>
     * <STRONG>Must be called before calling other method.</STRONG>
     * 
     * @param sheetNum index of sheet.
     * @param obj a parameter.
     */
    public void init(int sheetNum, Object obj) {
        init(sheetNum, 0, 0);
        m_objs = new Object[] { obj };
    }

    /**
     * Initializes the StringArrayParamConverter.<br>
     * This is a kind of constructor.<br>
     * <STRONG>Must be called before calling other method.</STRONG>
     * 
     * @param sheetNum index of sheet.
     * @param objs parameter list.
     * @param row 0-based row index which current formula exists.
     * @param col 0-based column index which current formula exists.
     */
    public void init(int sheetNum, Object[] objs, int row, int col) {
        init(sheetNum, row, col);
        m_objs = objs;
    }

    /**
     * Initializes the StringArrayParamConverter.<br>
     * This is a kind of constructor.<br>
     * <STRONG>Must be called before calling other method.</STRONG>
     * 
     * @param obj a parameter.
     * @param row 0-based row index which current formula exists.
     * @param col 0-based column index which current formula exists.
     */
    public void init(Object obj, int row, int col) {
        // Keeps the sheet index left by an earlier init call, so one of the sheet-taking overloads
        // must have run first.
        init(m_sheetNum, new Object[] { obj }, row, col);
    }

    /**
     * Initializes the StringArrayParamConverter.<br>
     * This is a kind of constructor.<br>
     * <STRONG>Must be called before calling other method.</STRONG>
     * 
     * @param sheetNum index of sheet.
     * @param obj a parameter.
     * @param row 0-based row index which current formula exists.
     * @param col 0-based column index which current formula exists.
     */
    public void init(int sheetNum, Object obj, int row, int col) {
        init(sheetNum, new Object[] { obj }, row, col);
    }

    /**
     * Adds two array.
     * 
     * @param arr1 an array.
     * @param arr2 an array.
     * @return summed array.
     */
    protected String[] addDblArray(String[] arr1, String[] arr2) {
        // Concatenates arr1 followed by arr2 into a new array and changes neither input. For
        // example, lengths 2 and 3 give a new array of length 5 with arr2 starting at index 2.
        String[] newArr = new String[arr1.length + arr2.length];
        System.arraycopy(arr1, 0, newArr, 0, arr1.length);
        System.arraycopy(arr2, 0, newArr, arr1.length, arr2.length);

        return newArr;
    }

    /**
     * Returns String values.
     * 
     * @return a result.
     * @throws FunctionException a function exception.
     */
    public String[] getStringValues() throws FunctionException {
        // Output order is not argument order. Array, region and range results are appended as each
        // one is met, and all scalar results are appended after them. For example, ("a", a
        // two-cell range, "b") gives [r1, r2, "a", "b"].
        String[] dblVals = new String[0];
        List list = new LinkedList();

        // m_objs is set only by init, so calling this before init fails here.
        for (int i = 0; i < m_objs.length; i++) {
            // A SkipException drops only the current argument. A FunctionException ends the whole
            // call and discards anything already gathered. An element of none of the listed types,
            // including null, adds nothing.
            try {
                Object obj = m_objs[i];

                // dereference array
                if (obj instanceof DerefArray) {
                    // Unwrapped before the type tests so that the referenced source is what gets
                    // converted.
                    obj = ((DerefArray) obj).getSource();
                }

                // external -> internal
                if (obj instanceof Boolean) {
                    // Scalars are held back in a list and joined at the end, after all array and
                    // range values.
                    list.add(convertLogical(m_externalMask, (Boolean) obj));
                } else if (obj instanceof String) {
                    list.add(convertString(m_externalMask, (String) obj));
                } else if (obj instanceof Number) {
                    list.add(convertNumber(m_externalMask, (Number) obj));
                } else if (obj instanceof IErr) {
                    list.add(convertErr(m_externalMask, (IErr) obj));
                } else if (obj instanceof MissArg) {
                    list.add(convertMissArg(m_externalMask));
                } else if (obj instanceof Object[][]) {
                    dblVals =
                              addDblArray(dblVals, convertExternalArray((Object[][]) obj));
                } else if (obj instanceof CVRegion) {
                    // Regions are rejected as a whole before any of their ranges is read.
                    if (!m_isRegionCalc) {
                        throw new FunctionException(m_refErr);
                    }
                    dblVals =
                              addDblArray(dblVals, convertExternalRegion((CVRegion) obj));
                } else if (obj instanceof CVRange) {
                    dblVals = addDblArray(dblVals, convertExternalRange((CVRange) obj));
                }
            } catch (SkipException e) {
                // nop
            }
        }
        String[] tmp = new String[list.size()];
        list.toArray(tmp);

        dblVals = dblVals != null ? addDblArray(dblVals, tmp) : tmp;

        return dblVals;
    }

    /**
     * converts object array to string array.
     * 
     * @param objArr an object array.
     * @return result.
     * @throws FunctionException a function exception.
     */
    protected String[] convertObjectArray(Object[][] objArr) throws FunctionException {
        // Walks the array row by row and converts each element with the internal mask. Null or
        // unrecognised elements count as empty cells, and elements that throw SkipException are
        // left out. Rows may differ in length.
        List list = new LinkedList();

        for (int rCnt = 0; rCnt < objArr.length; rCnt++) {
            for (int cCnt = 0; cCnt < objArr[rCnt].length; cCnt++) {
                try {
                    if (objArr[rCnt][cCnt] instanceof Number) {
                        list.add(convertNumber(m_internalMask, (Number) objArr[rCnt][cCnt]));
                    } else if (objArr[rCnt][cCnt] instanceof String) {
                        list.add(convertString(m_internalMask, (String) objArr[rCnt][cCnt]));
                    } else if (objArr[rCnt][cCnt] instanceof IErr) {
                        list.add(convertErr(m_internalMask, (IErr) objArr[rCnt][cCnt]));
                    } else if (objArr[rCnt][cCnt] instanceof Boolean) {
                        list.add(convertLogical(m_internalMask, (Boolean) objArr[rCnt][cCnt]));
                    } else {
                        // empty cell
                        list.add(convertEmpty(m_internalMask));
                    }
                } catch (SkipException e) {
                    // nop
                }
            }
        }

        String[] tmp = new String[list.size()];
        list.toArray(tmp);

        return tmp;
    }

    /**
     * converts external array to internal string array.
     * 
     * @param objArr external array.
     * @return internal string array.
     * @throws SkipException a skip exception.
     * @throws FunctionException a function exception.
     */
    private String[] convertExternalArray(Object[][] objArr) throws SkipException,
            FunctionException {
        String[] dblVals;

        // The array bits are tested in a fixed order and the first set bit wins: skip, then error,
        // then convert elements, then a single user-defined value. If none is set, the mask is
        // treated as invalid.
        if ((m_externalMask & 0x100000) != 0) {
            throw SkipException.SKIP_EXCEPTION;
        } else if ((m_externalMask & 0x400000) != 0) {
            throw new FunctionException(m_arrayErr);
        } else if ((m_externalMask & 0x200000) != 0) {
            dblVals = convertObjectArray(objArr);
        } else if ((m_externalMask & 0x800000) != 0) {
            dblVals = new String[] { m_arrayUserDefinedValue };
        } else {
            throw new IllegalArgumentException();
        }

        return dblVals;
    }

    /**
     * converts external region to internal string array.
     * 
     * @param ref external region.
     * @return internal string array.
     * @throws SkipException a skip exception.
     * @throws FunctionException a function exception.
     */
    private String[] convertExternalRegion(CVRegion ref) throws SkipException,
            FunctionException {
        // Results of the region's ranges are joined in index order. A SkipException or error from
        // any one range ends the whole region.
        String[] dblVals = new String[0];
        for (int i = 0; i < ref.getRefCount(); i++) {
            dblVals = addDblArray(dblVals, convertExternalRange(ref.getRef(i)));
        }
        return dblVals;
    }

    /**
     * converts external range to internal string array.
     * 
     * @param ref external range.
     * @return internal string array.
     * @throws SkipException a skip exception.
     * @throws FunctionException a function exception.
     */
    private String[] convertExternalRange(CVRange ref) throws SkipException,
            FunctionException {
        String[] dblVals;

        // Same precedence as for arrays, using the range bits: skip, error, convert cells,
        // user-defined value.
        if ((m_externalMask & 0x10000) != 0) {
            throw SkipException.SKIP_EXCEPTION;
        } else if ((m_externalMask & 0x40000) != 0) {
            throw new FunctionException(m_refErr);
        } else if ((m_externalMask & 0x20000) != 0) {
            dblVals = convertRef(ref);
        } else if ((m_externalMask & 0x80000) != 0) {
            dblVals = new String[] { m_refUserDefinedValue };
        } else {
            throw new IllegalArgumentException();
        }

        return dblVals;
    }

    /**
     * Converts external range to internal string array.
     * 
     * @param ref an external range.
     * @return internal string array.
     * @throws FunctionException a function exception.
     */
    protected String[] convertRef(CVRange ref) throws FunctionException {
        // Reads the range from every sheet it covers and joins the results sheet by sheet.
        int firstSheetNum, lastSheetNum;
        if (ref instanceof CVRange3D) {
            short tmpXtiIndex = ((CVRange3D) ref).getXtiIndex();
            // A reference into an external book reads one sheet only, as resolved by
            // CVFormulaOperation.getSheet.
            if (m_book.getXTIMgr().isExternalSupbook(tmpXtiIndex)) {
                CVSheet sheet =
                               CVFormulaOperation.getSheet(m_book, tmpXtiIndex,
                                                           ref);
                return convertRef(sheet, ref);
            } else {
                // The loop below includes both ends. If the first index is greater than the last,
                // the result is empty.
                firstSheetNum = m_book.getFirstSheetIndex(tmpXtiIndex);
                lastSheetNum = m_book.getLastSheetIndex(tmpXtiIndex);
            }
        } else {
            // A plain range always refers to the sheet given to init.
            firstSheetNum = lastSheetNum = m_sheetNum;
        }

        CVSheet sheet = null;

        String[] dblVals = new String[0];
        for (int i = firstSheetNum; i <= lastSheetNum; i++) {
            sheet = m_book.getSheet(i);
            dblVals = addDblArray(dblVals, convertRef(sheet, ref));
        }

        return dblVals;
    }

    /**
     * returns an internal string array converted from specific range of specific sheet.
     * 
     * @param sheet specific sheet.
     * @param ref an external range.
     * @return result.
     * @throws FunctionException Thrown to indicate calculation error.
     */
    private String[] convertRef(CVSheet sheet, CVRange ref) throws FunctionException {
        // selection flags for the cell selector, derived from the internal mask
        byte sprop = 0;
        // Each flag is added when the matching internal-mask bit is clear. For example, a mask
        // with neither 0x10 nor 1 set gives sprop 4 | 8 = 12.
        if ((m_internalMask & 0x10) == 0) {
            sprop |= 4;
        }
        if ((m_internalMask & 1) == 0) {
            sprop |= 8;
        }
        if ((m_internalMask & 0x100) == 0) {
            sprop |= 0x10;
        }
        if ((m_internalMask & 0x1000) == 0) {
            sprop |= 0x20;
        }
        if ((m_internalMask & 0x1000000) == 0) {
            sprop |= 3;
        }

        RowBlockContainer.CellSelector cellSelector =
                                    sheet.getCellSelector(sprop, ref.getRow1(), ref.getCol1(),
                                                          ref.getRow2(), ref.getCol2());

        List list = new LinkedList();
        // Cells come in the selector's order. A cell of an unsupported type is only traced and
        // left out; it does not end the conversion.
        while (cellSelector.hasNext()) {
            ICell cell = cellSelector.next();
            try {
                if (cell.isBlankCell() || cell.isEmptyCell()) {
                    list.add(convertEmpty(m_internalMask));
                } else if (cell.isNumericCell()) {
                    // Wrapped as Double so that cell numbers go through the same formatting as
                    // argument numbers.
                    list.add(convertNumber(m_internalMask, new Double(cell.getCellDoubleData())));
                } else if (cell.isTextCell()) {
                    list.add(convertString(m_internalMask, cell.getCellTextData(m_book, true)));
                } else if (cell.isLogicalCell()) {
                    list.add(convertLogical(m_internalMask, new Boolean(cell.getCellLogicalData())));
                } else if (cell.isErrorCell()) {
                    list.add(convertErr(m_internalMask, CVErr.getErr(cell.getCellErrorData())));
                } else {
                    TFLog.trace(TFLog.Category.CALC, "Unsupported Cell Type.");
                }
            } catch (SkipException e) {
                // nop
            }
        }

        String[] tmp = new String[list.size()];
        list.toArray(tmp);

        return tmp;
    }

    /**
     * returns an internal string converted from external empty.
     * 
     * @param internalMask internal type mask
     * @return result.
     * @throws SkipException a skip exception.
     * @throws FunctionException Thrown to indicate calculation error.
     */
    private String convertEmpty(int internalMask) throws SkipException, FunctionException {
        String ret;

        // Precedence: empty string, then error, then user-defined value. If none of these bits is
        // set, the mask is treated as invalid.
        if ((internalMask & 0x2000000) != 0) {
            ret = ""; //$NON-NLS-N$
        } else if ((internalMask & 0x4000000) != 0) {
            throw new FunctionException(m_emptyErr);
        } else if ((internalMask & 0x8000000) != 0) {
            ret = m_emptyUserDefinedValue;
        } else {
            throw new IllegalArgumentException();
        }

        return ret;
    }

    /**
     * returns an internal string converted from external missArg.
     * 
     * @param internalMask internal type mask
     * @return result.
     * @throws SkipException a skip exception.
     * @throws FunctionException Thrown to indicate calculation error.
     */
    private String convertMissArg(int internalMask) throws SkipException, FunctionException {
        String ret;

        // 0x80000000 is the int sign bit. The & test still isolates it, even though the constant
        // is negative.
        if ((internalMask & 0x20000000) != 0) {
            ret = ""; //$NON-NLS-N$
        } else if ((internalMask & 0x40000000) != 0) {
            throw new FunctionException(m_missArgErr);
        } else if ((internalMask & 0x80000000) != 0) {
            ret = m_missArgUserDefinedValue;
        } else {
            throw new IllegalArgumentException();
        }

        return ret;
    }

    /**
     * returns an internal string converted from external error.
     * 
     * @param internalMask internal type mask
     * @param externalVal external value
     * @return result.
     * @throws SkipException a skip exception.
     * @throws FunctionException Thrown to indicate calculation error.
     */
    private String convertErr(int internalMask, IErr externalVal) throws SkipException,
            FunctionException {
        String ret;

        // Unlike the other error branches, the thrown error carries the incoming error's own value
        // rather than a fixed member.
        if ((internalMask & 0x2000) != 0) {
            ret = externalVal.getErrorString();
        } else if ((internalMask & 0x4000) != 0) {
            throw new FunctionException(externalVal.getValue());
        } else if ((internalMask & 0x8000) != 0) {
            ret = m_errorUserDefindValue;
        } else {
            throw new IllegalArgumentException();
        }

        return ret;
    }

    /**
     * returns an internal string converted from external number.
     * 
     * @param internalMask internal type mask
     * @param externalVal external value
     * @return result.
     * @throws SkipException a skip exception.
     * @throws FunctionException Thrown to indicate calculation error.
     */
    private String convertNumber(int internalMask, Number externalVal) throws SkipException,
            FunctionException {
        String ret;

        if ((internalMask & 0x20) != 0) {
            // Whole numbers lose the fraction: 3.0 gives "3", while 2.5 gives "2.5". Beyond the
            // long range, longValue saturates and the values differ, so 1e20 gives "1.0E20". NaN
            // gives "NaN".
            ret =
                  externalVal.doubleValue() == externalVal.longValue() ? Long.toString(externalVal.longValue()) : Double.toString(externalVal.doubleValue());
        } else if ((internalMask & 0x40) != 0) {
            throw new FunctionException(m_numberErr);
        } else if ((internalMask & 0x80) != 0) {
            ret = m_numberUserDefinedValue;
        } else {
            throw new IllegalArgumentException();
        }

        return ret;
    }

    /**
     * returns an internal string converted from external string.
     * 
     * @param internalMask internal type mask
     * @param externalVal external value
     * @return result.
     * @throws SkipException a skip exception.
     * @throws FunctionException Thrown to indicate calculation error.
     */
    private String convertString(int internalMask, String externalVal) throws SkipException,
            FunctionException {
        String ret;

        if ((internalMask & 2) != 0) {
            ret = externalVal;
        } else if ((internalMask & 4) != 0) {
            throw new FunctionException(m_stringErr);
        } else if ((internalMask & 8) != 0) {
            ret = m_stringUserDefinedValue;
        } else {
            throw new IllegalArgumentException();
        }

        return ret;
    }

    /**
     * returns an internal string converted from external logical
     * 
     * @param internalMask internal type mask
     * @param externalVal external value
     * @return result.
     * @throws SkipException a skip exception.
     * @throws FunctionException Thrown to indicate calculation error.
     */
    private String convertLogical(int internalMask, Boolean externalVal) throws SkipException,
            FunctionException {
        String ret;

        // Conversion is tested before skip, so a mask with both 0x200 and 0x100 set converts
        // logical values instead of dropping them.
        if ((internalMask & 0x200) != 0) {
            ret = LogicalValues.getLogicalValue(externalVal);
        } else if ((internalMask & 0x100) != 0) {
            throw SkipException.SKIP_EXCEPTION;
        } else if ((internalMask & 0x400) != 0) {
            throw new FunctionException(m_logicalErr);
        } else if (internalMask * 2048 != 0) {
            ret = m_logicalUserDefinedValue;
        } else {
            throw new IllegalArgumentException();
        }

        return ret;
    }
}
