/*
 * Converts formula arguments between numbers, strings and booleans, mapping unsupported types to
 * FunctionException. typeToDouble and typeToBoolean dispatch on runtime type and hand text to
 * stringToDouble or stringToBoolean, which parse through the book's number parser, date parser or
 * LogicalValues. Error values implementing IErr are rethrown as FunctionException carrying their
 * own code. All methods are static and use no state beyond the CVBook passed in.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.cvcalc.doc.CVBook;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.IFunctionConstants;
import com.tf.spreadsheet.doc.util.CVBaseUtility;
import com.tf.spreadsheet.doc.util.NumberParser;

import java.lang.reflect.Array;
import java.util.Locale;

public class ParamConverter {
	public static final double typeToDouble(CVBook book, boolean date1904, boolean convertText, Object param)
		throws FunctionException {

		// Passes convertEmpty as true, so a null argument yields 0.0 instead of an error.
		return typeToDouble(book, date1904, convertText, true, param);
	}

	public static final double typeToDouble(CVBook book, boolean date1904, boolean convertText, boolean convertEmpty, Object param)
		throws FunctionException {

		// A 1x1 array is treated as its single cell; any other shape, including an empty array,
		// fails with code 2.
		if (param instanceof Object[][]) {
			Object[][] checkParam = (Object[][])param;
			if (checkParam.length != 1 || checkParam[0].length != 1)
				throw new FunctionException((byte) 2);
			else
				param = checkParam[0][0];
		}

		if (param instanceof Number) {
			return ((Number)param).doubleValue();
		} else if (param != null) {
			if (param instanceof IErr)
				throw new FunctionException(((IErr)param).getValue());

	        // Strings and booleans are converted only when convertText is false; with it true they
	        // fall through to the code 2 error, so Boolean.TRUE gives 1.0 only in the false case.
	        if (!convertText) {
	            if (param instanceof String)
	                return stringToDouble(book, date1904, (String)param);
	            else if (param instanceof Boolean)
	                return booleanToDouble(((Boolean)param).booleanValue());
			}

			throw new FunctionException((byte) 2);
		} else {
			// A null argument gives 0.0 unless convertEmpty is false.
			if (!convertEmpty) {
				throw new FunctionException((byte) 2);
			}

			return 0.0;
		}
	}

	/**
	 * Null gives 0.0 while an empty or all-blank string fails with code 2; failures inside either
	 * parser surface as MISS_ARG_AS_VALUE_ERR.
	 */
	public static final double stringToDouble(CVBook book, boolean date1904, String param) throws FunctionException {
		if (param == null)
			return 0.0;
		else if (param.length() == 0) {
			throw new FunctionException((byte) 2);
		}

		param = CVBaseUtility.trim(param);
		if (param.length() == 0) {
			throw new FunctionException((byte) 2);
		}

		try {
			try {
				NumberParser parser = book.getNumberParser();
				parser.parse(param.toCharArray());
				double value = parser.getNumber();
				short format = parser.getFormat();
				// Formats 9 and 10 scale the parsed value by 0.01, so a value parsed as 50 under
				// those formats returns 0.5.
				if (format == 9 || format == 10) {
					value *= 0.01;
				}
				return value;
			} catch (NumberFormatException ex) {
				return book.getDateTimeParser().parse(param, date1904);
			}
		} catch (Exception ex) {
			throw IFunctionConstants.MISS_ARG_AS_VALUE_ERR;
		}
	}

	public static final double booleanToDouble(boolean param) {
		return param ? (double) 1 : (double) 0;
	}

	/**
	 * A String is returned as is; null or any unhandled type gives an empty string.
	 */
	public static final String typeToString(CVBook book, Object param) throws FunctionException {
		String value = "";
		if (param instanceof String)
			value = (String)param;
		else if (param instanceof IErr)
			throw new FunctionException(((IErr)param).getValue());
		else if (param instanceof Number) {
			Number p = (Number)param;
			// Whole numbers print without a fraction, for example 3.0 gives "3" and 2.5 gives
			// "2.5"; 1e20 differs from its saturated longValue and prints as "1.0E20".
			if (p.doubleValue() == p.longValue())
				value = Long.toString(p.longValue());
			else
				 value = Double.toString(p.doubleValue());
		} else if (param instanceof Boolean) {
			Boolean p = (Boolean)param;
			value = LogicalValues.getLogicalValue(p.booleanValue());
		}
		return value;
	}

	/**
	 * Booleans pass through and numbers are true when nonzero; strings and null are converted only
	 * when convertText is false, everything else raises MISS_ARG_AS_VALUE_ERR.
	 */
	public static final boolean typeToBoolean(boolean convertText, Object param) throws FunctionException {
		try {
			if (param instanceof Boolean)
				return ((Boolean)param).booleanValue();
			else if (param instanceof Number)
				return doubleToBoolean(((Number)param).doubleValue());
            else if (param instanceof IErr)
				throw new FunctionException(((IErr)param).getValue());
            else if (!convertText) {
                if (param instanceof String)
                    return stringToBoolean((String)param);
                else if (param == null) {
                    // Null reads as false here, whereas with convertText true it raises the error.
                    return false;
                }
            }
            throw IFunctionConstants.MISS_ARG_AS_VALUE_ERR;

		} catch (FunctionException ex) {
			throw ex;
		}
	}

	public static final boolean doubleToBoolean(double param) {
		return param != 0.0 ? true : false;
	}

	/**
	 * A null string or text matching neither LogicalValues form raises MISS_ARG_AS_VALUE_ERR.
	 */
	public static final boolean stringToBoolean(String param) throws FunctionException {
		try {
			boolean value = false;
			// Locale.US keeps the uppercasing independent of the default locale, so letters such
			// as i map the same way everywhere before comparison.
			String upperCase = param.toUpperCase(Locale.US);
			if (upperCase.equals(LogicalValues.getTrue())) {
				value = true;
			} else if (upperCase.equals(LogicalValues.getFalse())) {
				value = false;
			} else {
			    throw IFunctionConstants.MISS_ARG_AS_VALUE_ERR;
			}

			return value;
		} catch (Exception ex) {
			throw IFunctionConstants.MISS_ARG_AS_VALUE_ERR;
		}
	}

	/**
	 * Boxes a rectangular array; the column count comes from row 0, so the outer array must be
	 * non-empty and every row at least that long.
	 */
	public static Double[][] double2DToObject2D(double param[][]) {
		int row = param.length;
		int col = param[0].length;

		Double[][] tmp = (Double[][])Array.newInstance(Double.class, new int[] {param.length, param[0].length});

		for (int i = 0; i < row; i++) {
			for (int j = 0; j < col; j++) {
				tmp[i][j] = new Double(param[i][j]);
			}
		}
		return tmp;
	}

	/**
	 * @param book current book
	 * @param str as string value
	 * @return double value if it can be evaluated as number, otherwise the trimmed string value
	 * (or the original one if it cannot be trimmed).
	 */
	 public static final Object convertStringToNumberAsPossible(CVBook book, String str) {
        // If trimming throws, the untrimmed input is returned unchanged.
        Object result = str;
        try {
            str = CVBaseUtility.trim(str);
            result = str;
        } catch (Exception ex) {
            return result;
        }

        try {
            NumberParser parser = book.getNumberParser();
            // Unlike stringToDouble this parse passes the book's format string manager and applies
            // no 0.01 scaling or date fallback; on any failure the trimmed string is kept.
            parser.parse(book.getFormatStrMgr(), str.toCharArray());
            double val = parser.getNumber();
            result = new Double(val);
        } catch (Exception ex) {
        }

        return result;
    }
}
