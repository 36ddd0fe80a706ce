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
 * reference 또는 파라미터의 Cell 한개만을 받아서 result로 리턴한다.
 * 처리할 수 없는 타입의 파라미터는 false를 리턴한다. 
 */
public class LogicalParamConverter extends LogicalBaseParamConverter {
	/** 처리할 Cell위치의 row 인덱스 */
	private int m_row;

	/** 처리할 Cell위치의 col 인덱스 */
	private int m_col;

	/**
	 * 생성자
	 * @param externalMask 파라미터가 메세지 포멧일 경우 처리 결과를 나타내기 위한 마스크값
	 * @param internalMask 내부 오브젝트일 경우 처리 결과를 나타내기 위한 마스크값
	 * @param isAllowRegion 파라미터가 Region일때 계산을 위해 Region 전체를 넘길것인가(easymethod)
	 * @param isAllowRef reference에 대해 data type이 Array가 가능한가(CVRef)
	 * @param isAllowOneCellRange Range에 대해 첫번째 Cell만 사용가능할 것인가
	 */
	public LogicalParamConverter(CVBook book, int externalMask, int internalMask, boolean isAllowRegion, boolean isAllowRef, boolean isAllowOneCellRange) {
		super(book, externalMask, internalMask, isAllowRegion, isAllowRef, isAllowOneCellRange);
	}

	/**
	 * 생성자
	 * @param externalMask 파라미터가 메세지 포멧일 경우 처리 결과를 나타내기 위한 마스크값
	 * @param internalMask 내부 오브젝트일 경우 처리 결과를 나타내기 위한 마스크값
	 */
	public LogicalParamConverter(CVBook book, int externalMask, int internalMask) {
		super(book, externalMask, internalMask, true, false, false);
	}

	/**
	 * 처리할 Cell 인덱스에 대한 정보를 저장한다.
	 * superRow, superCol은 상위 클래스의 init에 전달된다.
	 * @param sheetNum 함수를 call한 cell의 시트 인덱스
	 * @param row 함수를 call한 cell's row index
	 * @param col 함수를 call한 cell's col index
	 * @param superRow 여러개의 파라미터중 하나인 경우 선두 파라미터의 Row 인덱스
	 * @param superCol 여러개의 파라미터중 하나인 경우 선두 파라미터의 Col 인덱스
	 */
	public void init(int sheetNum, int row, int col, int superRow, int superCol) {
		// The base class receives the lead parameter's position, while m_row and m_col keep this
		// cell's own position.
		super.init(sheetNum, superRow, superCol);
		m_row = row;
		m_col = col;
	}

	/**
	 * 처리할 Cell 인덱스에 대한 정보를 저장한다.
	 * @param sheetNum 함수를 call한 cell의 시트 인덱스
	 * @param row 함수를 call한 cell's row index
	 * @param col 함수를 call한 cell's col index
	 */
	public void init(int sheetNum, int row, int col) {
		// Without a lead parameter, the base class position is 0, 0.
		super.init(sheetNum, 0, 0);
		m_row = row;
		m_col = col;
	}

	/**
	 * 입력 값으로 넘어온 파라미터를 처리한다. 파라미터 타입에 따라 각각의 처리를 한다.
	 * 단일값으로 처리할 수 있는 파라미터 타입만 처리 가능하다.
	 * @return boolean 형태의 결과값
	 * @throws FunctionException
	 */
	public boolean getLogicalValue(Object paramObj) throws FunctionException {
		Object param = paramObj;
		
		// A DerefArray is unwrapped first, so its source value goes through the same type checks
		// as a direct argument.
		if (param instanceof DerefArray) {
			param = ((DerefArray) param).getSource();
		}

		boolean ret;
		if (param instanceof Boolean) {
			ret = convertLogical(m_externalMask, (Boolean) param);
		} else if (param instanceof String) {
			ret = convertString(m_externalMask, (String) param);
		} else if (param instanceof Number) {
			ret = convertNumber(m_externalMask, (Number) param);
		} else if (param instanceof IErr) {
			ret = convertErr(m_externalMask, (IErr) param);
		} else if (param instanceof MissArg) {
			ret = convertMissArg(m_externalMask);
		} else if (param == null){
			ret = convertEmpty(m_externalMask);
		} else if (param instanceof Object[][]) {
			ret = convertExternal((Object[][]) param);
		} else if (param instanceof CVRegion) {
			if (m_isRegionCalc) {
				// Only the first reference of the region is evaluated; the rest are ignored.
				ret = convertExternal(((CVRegion) param).getRef(0));
			} else {
				throw new FunctionException(m_refErr);
			}
		} else if (param instanceof CVRange) {
			ret = convertExternal((CVRange) param);
		} else {
			// Unrecognized parameter types yield false instead of an error.
			ret = false;
		}

		return ret;
	}

	/**
	 * 외부 모듈에서 넘겨받으면 Logical 값으로 바꾸어서 리턴한다.
	 * reference 인 경우는 dereference하여 얻은 값을 처리한다.
	 * @param range Cell의 참조 정보를 갖는다.
	 * @return logical 값
	 * @throws FunctionException
	 */
	private boolean convertExternal(CVRange range) throws FunctionException {
		// Unlike the array converter, conversion is checked before the error bit, and there is no
		// skip branch. A mask with only the skip bit ends in IllegalArgumentException.
		if ((m_externalMask & 0x20000) != 0) {
			// Check single cell
			if (m_isRefOnlySingle && !range.isSingleCell()) {
				// With single-cell mode on, a multi-cell range is rejected before any value is
				// read.
				throw new FunctionException(m_refErr);
			}

			return convertInternal(CVFormulaOperation.dereferenceArray(m_book, m_sheetNum, range, 0, 0));
		} else if ((m_externalMask & 0x40000) != 0) {
			throw new FunctionException(m_refErr);
		} else {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * 외부 모듈에서 넘겨받으면 2차원 배열을 Logical 값으로 바꾸어서 리턴한다.
	 * @param array
	 * @return logical 값
	 * @throws FunctionException
	 */
	private boolean convertExternal(Object[][] array) throws FunctionException {
		if ((m_externalMask & 0x200000) != 0) {
			return convertInternal(CVFormulaOperation.dereferenceArray(m_book, m_sheetNum, array, 0, 0));
		} else if ((m_externalMask & 0x400000) != 0) {
			// A rejected array raises m_refErr here.
			throw new FunctionException(m_refErr);
		} else {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * 중간에 dereference에 의해 얻어진 결과 값을 logical 값으로 바꾸어서 리턴한다.
	 * @param object 결과 값
	 * @return logical 값
	 * @throws FunctionException
	 */
	private boolean convertInternal(Object object) throws FunctionException {
		// A dereferenced value of any other type leaves the result false.
		boolean value = false;
		if (object instanceof Boolean) {
			value = convertLogical(m_internalMask, (Boolean) object);
		} else if (object instanceof String) {
			value = convertString(m_internalMask, (String) object);
		} else if (object instanceof Number) {
			value = convertNumber(m_internalMask, (Number) object);
		} else if (object instanceof IErr) {
			value = convertErr(m_internalMask, (IErr) object);
		} else if (object == null) {
			value = convertEmpty(m_internalMask);
		}
		return value;
	}

	/**
	 * 빈 참조값에 대한 처리를 한다. 이때 지정된 값을 리턴하거나 에러가 발생하게 할수 있다.
	 * @param internalMask
	 * @return
	 * @throws FunctionException
	 */
	private boolean convertEmpty(int internalMask) throws FunctionException {
		// This class has no skip handling. A mask with only the empty skip bit throws
		// IllegalArgumentException.
		if ((internalMask & 0x2000000) != 0) {
			return m_isEmptyValueTrue;
		} if ((internalMask & 0x4000000) != 0) {
			throw new FunctionException(m_emptyErr);
		} else {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Miss Argument Value에 대한 처리를 한다. 이때 지정된 값을 리턴하거나 에러가 발생하게 할수 있다.
	 * @param internalMask
	 * @return
	 * @throws FunctionException
	 */
  	private boolean convertMissArg(int internalMask) throws FunctionException {
 		if ((internalMask & 0x20000000) != 0) {
 			return m_isMissArgValueTrue;
 		} if ((internalMask & 0x40000000) != 0) {
 			throw new FunctionException(m_missArgErr);
 		} else {
 			throw new IllegalArgumentException();
 		}
 	}

	/**
	 * Error 값에 대한 처리를 한다. 이때 지정된 값을 리턴하거나 에러가 발생하게 할수 있다.
	 * @param internalMask internal 마스크 값
	 * @param error 처리할 Error 값의 ErrorCode
	 * @return boolean logical 값
	 * @throws FunctionException
	 */
  	private boolean convertErr(int internalMask, IErr error) throws FunctionException {
		// The value bit takes precedence, and the error path raises the error's own code.
		if ((internalMask & 0x2000) != 0) {
  			return m_isErrorValueTrue;
  		} if ((internalMask & 0x4000) != 0) {
			throw new FunctionException(error.getValue());
		} else {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * 숫자 값에 대한 처리를 한다. 이때 logical 값으로 바꾸어 리턴하거나 에러가 발생하게 할수 있다.
	 * @param internalMask internal 마스크 값
	 * @param num 
	 * @return
	 * @throws FunctionException 
	 */
	private boolean convertNumber(int internalMask, Number num) throws FunctionException {
		// Any nonzero value is true, for example 3.5 gives true and 0 gives false. A skip bit
		// without 0x20 or 0x40 is rejected with IllegalArgumentException.
		if ((internalMask & 0x20) != 0) {
			return (num.doubleValue() != 0);
		} else if ((internalMask & 0x40) != 0) {
			throw new FunctionException(m_numberErr);
		} else {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * 문자열 값에 대한 처리를 한다. 이때 logical 값으로 바꾸어 리턴하거나 에러가 발생하게 할수 있다.
	 * @param internalMask internal 마스크 값
	 * @param str
	 * @return
	 * @throws FunctionException
	 */
	private boolean convertString(int internalMask, String str) throws FunctionException {
		if ((internalMask & 2) != 0) {
			boolean ret;
			// Only the LogicalValues true/false words are accepted, ignoring case. Any other text
			// raises m_stringErr even when conversion is allowed.
			if (str.equalsIgnoreCase(LogicalValues.getTrue())) {
				ret = true;
			} else if (str.equalsIgnoreCase(LogicalValues.getFalse())) {
				ret = false;
			} else {
				throw new FunctionException(m_stringErr);
			}
			return ret;
		} else if ((internalMask & 4) != 0) {
			throw new FunctionException(m_stringErr);
		} else {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Logical 값에 대한 처리를 한다. 이때 이 값 자체를 리턴하거나 에러가 발생하게 할수 있다.
	 * @param internalMask internal 마스크 값
	 * @param bool
	 * @return
	 * @throws FunctionException
	 */
	private boolean convertLogical(int internalMask, Boolean bool) throws FunctionException {
		if ((internalMask & 0x200) != 0) {
			return bool.booleanValue();
		} else if ((internalMask & 0x400) != 0) {
			throw new FunctionException(m_logicalErr);
		} else {
			throw new IllegalArgumentException();
		}
	}
}
