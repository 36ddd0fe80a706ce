package com.tf.spreadsheet.doc.func;

import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVRange;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.formula.CVFormulaOperation;
import com.tf.spreadsheet.doc.formula.DerefArray;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.formula.LogicalValues;
import com.tf.spreadsheet.doc.formula.MissArg;

/**
 * Converts a single formula argument to one String. Multi-cell inputs are first reduced to one
 * value through CVFormulaOperation.dereferenceArray.
 */
public class StringParamConverter extends StringBaseParamConverter {
    /**
     * a row where current formula exists.
     */
    private int m_row;

    /**
     * a column where current formula exists.
     */
    private int m_col;

    /**
     * Constructs a new StringParamConverter.
     * 
     * @param book the book
     * @param externalMask external type mask
     * @param internalMask internal type mask
     * @param isRegionCalc if 3D CVRegion can be calculated, true.
     * @param isRefOnlySingle if only single ref is permitted, true.
     * @param isCalcOnly if the argument is used only for calculation, true.
     */
    public StringParamConverter(CVBook book, int externalMask, int internalMask,
            boolean isRegionCalc, boolean isRefOnlySingle, boolean isCalcOnly) {
        super(book, externalMask, internalMask, isRegionCalc, isRefOnlySingle, isCalcOnly);
    }

    /**
     * Constructs a new StringParamConverter.
     * 
     * @param book book
     * @param externalMask external type mask
     * @param internalMask internal type mask
     */
    public StringParamConverter(CVBook book, int externalMask, int internalMask) {
        super(book, externalMask, internalMask, true, false, false);
    }

    /**
     * Initializes the StringParamConverter.<br>
     * This is a kind of constructor.<br>
     * <STRONG>Must be called before calling other method.</STRONG>
     * 
     * @param sheetNum index of sheet.
     * @param row 0-based row index which current formula exists.
     * @param col 0-based column index which current formula exists.
     * @param baseRow 0-based row index which current formula refers.
     * @param baseCol 0-based column index which current formula refers.
     */
    public void init(int sheetNum, int row, int col, int baseRow, int baseCol) {
        // The base position goes to the superclass, while the formula's own position is kept here.
        super.init(sheetNum, baseRow, baseCol);
        m_row = row;
        m_col = col;
    }

    /**
     * Initializes the StringParamConverter.<br>
     * This is a kind of constructor.<br>
     * <STRONG>Must be called before calling other method.</STRONG>
     * 
     * @param sheetNum index of sheet.
     * @param row 0-based row index which current formula exists.
     * @param col 0-based column index which current formula exists.
     */
    @Override
    public void init(int sheetNum, int row, int col) {
        // Passes a base of 0,0 to the superclass in place of the given row and column.
        super.init(sheetNum, 0, 0);
        m_row = row;
        m_col = col;
    }

    /**
     * Returns a string value.
     * 
     * @param obj object.
     * @return a result.
     * @throws FunctionException a function exception.
     */
    public String getStringValue(Object obj) throws FunctionException {
        // A null argument is treated as an empty value. An argument of no listed type makes the
        // method return null instead of throwing.
        String dblVal = null;

        // dereference array
        if (obj instanceof DerefArray) {
            // Unwrapped before the type tests so that the referenced source is what gets
            // converted.
            obj = ((DerefArray) (obj)).getSource();
        }

        // external -> internal
        if (obj instanceof Boolean) {
            dblVal = convertLogical(m_externalMask, (Boolean) obj);
        } else if (obj instanceof String) {
            dblVal = convertString(m_externalMask, (String) obj);
        } else if (obj instanceof Number) {
            dblVal = convertNumber(m_externalMask, (Number) obj);
        } else if (obj instanceof IErr) {
            dblVal = convertErr(m_externalMask, (IErr) obj);
        } else if (obj instanceof MissArg) {
            dblVal = convertMissArg(m_externalMask);
        } else if (obj == null) {
            dblVal = convertEmpty(m_externalMask);
        } else if (obj instanceof Object[][]) {
            dblVal = convertExternal((Object[][]) obj);
        } else if (obj instanceof CVRegion) {
            if (!m_isRegionCalc) {
                throw new FunctionException(m_refErr);
            }
            // Only the region's first range is used; any further ranges are ignored.
            Object refObj = ((CVRegion) obj).getRef(0);
            dblVal = convertExternal((CVRange) refObj);
        } else if (obj instanceof CVRange) {
            dblVal = convertExternal((CVRange) obj);
        }

        return dblVal;
    }

    /**
     * converts external range to internal Object.
     * 
     * @param range external range.
     * @return internal Object.
     * @throws FunctionException a function exception.
     */
    private String convertExternal(CVRange range) throws FunctionException {
        String dblVal;

        if ((m_externalMask & 0x20000) != 0) {
            // When only a single reference is allowed, any range wider than one cell fails before
            // it is read.
            if (m_isRefOnlySingle && !range.isSingleCell()) {
                throw new FunctionException(m_refErr);
            }

            // The range is reduced to a single value, which is then tested against the internal
            // mask.
            Object result = CVFormulaOperation.dereferenceArray(m_book, m_sheetNum, range, 0, 0);

            dblVal = convertInternal(result);
        } else if ((m_externalMask & 0x40000) != 0) {
            throw new FunctionException(m_refErr);
        } else if ((m_externalMask & 0x80000) != 0) {
            dblVal = m_refUserDefinedValue;
        } else {
            throw new IllegalArgumentException();
        }

        return dblVal;
    }

    /**
     * converts external array to internal Object.
     * 
     * @param objArr external array.
     * @return internal Object.
     * @throws FunctionException a function exception.
     */
    private String convertExternal(Object[][] objArr) throws FunctionException {
        String dblVal;

        // Precedence: reduce and convert, then error, then user-defined value. If none of these
        // bits is set, the mask is treated as invalid.
        if ((m_externalMask & 0x200000) != 0) {
            Object result = CVFormulaOperation.dereferenceArray(m_book, m_sheetNum, objArr, 0, 0);

            dblVal = convertInternal(result);
        } else if ((m_externalMask & 0x400000) != 0) {
            throw new FunctionException(m_refErr);
        } else if ((m_externalMask & 0x800000) != 0) {
            dblVal = m_arrayUserDefinedValue;
        } else {
            throw new IllegalArgumentException();
        }

        return dblVal;
    }

    /**
     * converts internal object to internal String.
     * 
     * @param result object.
     * @return an internal String.
     * @throws FunctionException a function exception.
     */
    private String convertInternal(Object result) throws FunctionException {
        String dblVal = null;

        // A null result counts as an empty cell. A result of any other unlisted type yields null.
        if (result instanceof Boolean) {
            dblVal = convertLogical(m_internalMask, (Boolean) result);
        } else if (result instanceof String) {
            dblVal = convertString(m_internalMask, (String) result);
        } else if (result instanceof Number) {
            dblVal = convertNumber(m_internalMask, (Number) result);
        } else if (result instanceof IErr) {
            dblVal = convertErr(m_internalMask, (IErr) result);
        } else if (result == null) {
            // empty
            dblVal = convertEmpty(m_internalMask);
        }

        return dblVal;
    }

    /**
     * returns an internal String converted from external empty.
     * 
     * @param internalMask internal type mask
     * @return result.
     * @throws FunctionException Thrown to indicate calculation error.
     */
    private String convertEmpty(int internalMask) throws FunctionException {
        String ret;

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
     * returns an internal String converted from external missArg.
     * 
     * @param internalMask internal type mask
     * @return result.
     * @throws FunctionException Thrown to indicate calculation error.
     */
    private String convertMissArg(int internalMask) throws FunctionException {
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
     * returns an internal String converted from external error.
     * 
     * @param internalMask internal type mask
     * @param externalVal external value
     * @return result.
     * @throws FunctionException Thrown to indicate calculation error.
     */
    private String convertErr(int internalMask, IErr externalVal) throws FunctionException {
        String ret;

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
     * returns an internal String converted from external number.
     * 
     * @param internalMask internal type mask
     * @param externalVal external value
     * @return result.
     * @throws FunctionException Thrown to indicate calculation error.
     */
    private String convertNumber(int internalMask, Number externalVal) throws FunctionException {
        String ret;

        if ((internalMask & 0x20) != 0) {
            // Whole numbers lose the fraction: 3.0 gives "3", while 2.5 gives "2.5". Beyond the
            // long range, longValue saturates, so 1e20 gives "1.0E20".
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
     * returns an internal String converted from external String.
     * 
     * @param internalMask internal type mask
     * @param externalVal external value
     * @return result.
     * @throws FunctionException Thrown to indicate calculation error.
     */
    private String convertString(int internalMask, String externalVal) throws FunctionException {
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
     * returns an internal String converted from external boolean.
     * 
     * @param internalMask internal type mask
     * @param externalVal external value
     * @return result.
     * @throws FunctionException Thrown to indicate calculation error.
     */
    private String convertLogical(int internalMask, Boolean externalVal) throws FunctionException {
        String ret;

        // There is no skip branch here. Of the listed bits, the first one set decides: convert,
        // then error.
        if ((internalMask & 0x200) != 0) {
            ret = LogicalValues.getLogicalValue(externalVal);
        } else if ((internalMask & 0x400) != 0) {
            throw new FunctionException(m_logicalErr);
        } else if ((internalMask & 0x800) != 0) {
            ret = m_logicalUserDefinedValue;
        } else {
            throw new IllegalArgumentException();
        }

        return ret;
    }
}
