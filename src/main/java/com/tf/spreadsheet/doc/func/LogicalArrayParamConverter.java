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

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 배열 파라미터를 처리할 때 list, range, refrence에 대해 논리값 처리를 도와준다.
 * 파라미터를 logical 배열로 변환하여 리턴한다.
 */
public class LogicalArrayParamConverter extends LogicalBaseParamConverter {
	/** 처리할 객체를 저장한다. */
	private Object[] m_objs; 

	/**
	 * 생성자
	 * @param externalMask 파라미터가 메세지 포멧일 경우 처리 결과를 나타내기 위한 마스크값
	 * @param internalMask 내부 오브젝트일 경우 처리 결과를 나타내기 위한 마스크값
	 * @param isAllowRegion 파라미터가 Region일때 계산을 위해 Region 전체를 넘길것인가(easymethod)
	 * @param isAllowRefDeref reference에 대해 data type이 Array가 가능한가(CVRef)
	 * @param isAllowOneCellRange Range에 대해 첫번째 Cell만 사용가능할 것인가
	 */
	public LogicalArrayParamConverter(CVBook book, int externalMask, int internalMask, boolean isAllowRegion, boolean isAllowRefDeref, boolean isAllowOneCellRange) {
		super(book, externalMask, internalMask, isAllowRegion, isAllowRefDeref, isAllowOneCellRange);
	}
	
	/**
	 * 생성자
	 * @param externalMask 파라미터가 메세지 포멧일 경우 처리 결과를 나타내기 위한 마스크값
	 * @param internalMask 내부 오브젝트일 경우 처리 결과를 나타내기 위한 마스크값
	 */
	public LogicalArrayParamConverter(CVBook book, int externalMask, int internalMask) {
		super(book, externalMask, internalMask, true, false, false);
	}

	/**
	 * 처리할 객체 리스트 정보를 저장한다.
	 * @param sheetNum 함수를 call한 cell의 시트 인덱스
	 * @param objs 처리할 객체 리스트
	 * @param row 함수를 call한 cell의 row 인덱스
	 * @param col 함수를 call한 cell의 col 인덱스
	 */
	public void init(int sheetNum, Object[] objs, int row, int col) {
		init(sheetNum, row, col);
		m_objs = objs;
	}
		
	/**
	 * 처리할 객체를 저장한다.
	 * @param obj 처리할 객체
	 * @param row 함수를 call한 cell의 row 인덱스
	 * @param col 함수를 call한 cell의 col 인덱스
	 */
	public void init(Object obj, int row, int col) {
		// Reuses the sheet index left by the previous init call, so only the row and column change
		// here.
		init(m_sheetNum, new Object[]{obj}, row, col);
	}

	/**
	 * 처리할 객체를 저장한다.
	 * @param row 함수를 call한 cell의 row 인덱스
	 * @param col 함수를 call한 cell의 col 인덱스
	 */
	public void init(int sheetNum, Object obj, int row, int col) {
		init(sheetNum, new Object[]{obj}, row, col);
	}

	/**
	 * boolean 배열 2개를 붙여서 하나의 boolean 배열로 만들어서 리턴한다. 
	 * @param main
	 * @param appendix
	 * @return
	 */
	protected boolean[] addDblArray(boolean[] main, boolean[] appendix) {
		// Keeps order: every element of main comes first, then appendix. For example, {true} +
		// {false, true} gives {true, false, true}.
		boolean[] merged = new boolean[main.length + appendix.length];
		System.arraycopy(main, 0, merged, 0, main.length);
		System.arraycopy(appendix, 0, merged, main.length, appendix.length);
		return merged;
	}

	/**
	 * 입력된 파라미터를 logical array로 변환한다 
	 * @return boolean 배열 
	 * @throws FunctionException
	 */
	public boolean[] getLogicalValues() throws FunctionException {
		boolean[] ret = new boolean[0];
		List list = new LinkedList();
		
		// A SkipException drops only the current parameter and the loop goes on. A
		// FunctionException stops the whole conversion.
		for (int i = 0; i < m_objs.length; i++) {
			try {
				Object param = m_objs[i];
				
				// A DerefArray is unwrapped first, so its source value goes through the same type
				// checks as a direct argument.
				if (param instanceof DerefArray) {
					param = ((DerefArray) param).getSource();
				}
	
				// Parameters of any other type, including null, match no branch and add nothing to
				// the result.
				if (param instanceof Boolean) {
					list.add(Boolean.valueOf(convertLogical(m_externalMask, (Boolean) param)));
				} else if (param instanceof String) {
					list.add(Boolean.valueOf(convertString(m_externalMask, (String) param)));
				} else if (param instanceof Number) {
					list.add(Boolean.valueOf(convertNumber(m_externalMask, (Number) param)));
				} else if (param instanceof IErr) {
					list.add(Boolean.valueOf(convertErr(m_externalMask, (IErr) param)));
				} else if (param instanceof MissArg) {
					list.add(Boolean.valueOf(convertMissArg(m_externalMask)));
				} else if (param instanceof Object[][]) {
					boolean[] logicals = convertExternalArray((Object[][]) param);
					ret = addDblArray(ret, logicals);
				} else if (param instanceof CVRegion) {
					if (m_isRegionCalc) {
						boolean[] lgs = convertExternalRegion((CVRegion) param);
						ret = addDblArray(ret, lgs);
					} else {
						throw new FunctionException(m_refErr);
					}
				} else if (param instanceof CVRange) {
					ret = addDblArray(ret, convertExternalRange((CVRange) param));
				}
			} catch (SkipException e) {}
		}
		// Single values are gathered apart from array, region and range results and are appended
		// after them. So the result does not keep argument order: (TRUE, range {FALSE}) yields
		// {FALSE, TRUE}.
		boolean[] lgs = new boolean[list.size()];
		Iterator iterator = list.iterator();
		for (int i = 0; iterator.hasNext(); i++) {
			lgs[i] = ((Boolean) iterator.next()).booleanValue();
		}
		// 배열/참조 결과 뒤에 단일 값 결과를 붙인다.
		if (ret != null) {
			return addDblArray(ret, lgs);
		} else {
			return lgs;
		}
    }
	
	/**
	 * callEasyMethod로 넘어온 2차원 배열의 각 값을 logical 값으로 바꾸어 1차원 boolean 배열로 만들어서 리턴한다. 
	 * @param array 2차원 배열
	 * @return 결과 배열
	 * @throws FunctionException
	 */
	protected boolean[] convertObjectArray(Object[][] array) throws FunctionException {
		List list = new LinkedList();
		
		for (int i = 0; i < array.length; i++) {
            for (int j = 0; j < array[i].length; j++) {
            	try {
                    if (array[i][j] instanceof Number) {
                    	list.add(Boolean.valueOf(convertNumber(m_internalMask, (Number) array[i][j] )));
                    } else if (array[i][j] instanceof String) {
                    	list.add(Boolean.valueOf(convertString(m_internalMask, (String) array[i][j] )));
                    } else if (array[i][j] instanceof IErr) {
                    	list.add(Boolean.valueOf(convertErr(m_internalMask, (IErr) array[i][j] )));
                    } else if (array[i][j] instanceof Boolean) {
                    	list.add(Boolean.valueOf(convertLogical(m_internalMask, (Boolean) array[i][j] )));
                    } else {
                    	// Any element that is not a number, string, error or Boolean, including
                    	// null, is handled as an empty value.
                    	list.add(Boolean.valueOf(convertEmpty(m_internalMask)));
                    }
            	} catch (SkipException e) {}
			}
		}
		
		boolean[] ret = new boolean[list.size()];
		Iterator iter = list.iterator();
		for (int j = 0; iter.hasNext(); j++){
			ret[j] = ((Boolean) iter.next()).booleanValue();
		}
		return ret;
	}

	/**
	 * 외부 모듈로부터 전달된 2차원 배열을 평가할 수있도록 처리한다. 
	 * 마스크에 따라 스킵하거나 에러를 발생시키거나 logical 배열로 변환한다.
	 * @param array
	 * @return
	 * @throws SkipException
	 * @throws FunctionException
	 */
	private boolean[] convertExternalArray(Object[][] array) throws SkipException, FunctionException {
		// Skip is checked before error, and error before convert. If none of the three bits is
		// set, the mask is treated as invalid and IllegalArgumentException is thrown.
		if ((m_externalMask & 0x100000) != 0) {
			throw SkipException.SKIP_EXCEPTION;
		} else if ((m_externalMask & 0x400000) != 0) {
			throw new FunctionException(m_arrayErr);
		} else if ((m_externalMask & 0x200000) != 0) {
			return convertObjectArray(array);
		} else {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * CVRegion 타입 파라미터 처리를 한다. 
	 * Region에 포함된 각 reference를 처리한 결과를 이어 붙인다.  
	 * @param region
	 * @return
	 * @throws SkipException
	 * @throws FunctionException
	 */
	private boolean[] convertExternalRegion(CVRegion region) throws SkipException, FunctionException {
		boolean[] lgs = new boolean[0];
		// The decision depends only on the mask, so if one reference is skipped, every reference
		// is. The whole region is then dropped together with the values already gathered.
		for (int i = 0; i < region.getRefCount(); i++){
			lgs = addDblArray(lgs, convertExternalRange(region.getRef(i)));
		}
		return lgs;
	}
	
	/**
	 * CVRange 타입 파라미터 처리를 한다. 
	 * reference에 대해 스킵이나 에러 처리를 해준다.  
	 * @param range
	 * @return
	 * @throws SkipException
	 * @throws FunctionException
	 */
	private boolean[] convertExternalRange(CVRange range) throws SkipException, FunctionException {
		// Same order as for arrays: skip, then the reference error, then conversion. A mask with
		// none of these bits throws IllegalArgumentException.
		if ((m_externalMask & 0x10000) != 0) {
			throw SkipException.SKIP_EXCEPTION;
		} else if ((m_externalMask & 0x40000) != 0) {
			throw new FunctionException(m_refErr);
		} else if ((m_externalMask & 0x20000) != 0) {
			return convertRef(range);
		} else {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * reference에 대해 처리하는데 마스크 값에 따라 처리를 달리한다. 
	 * CVRange3D인 경우 여러 시트를 처리해야 하므로 각 시트별 루핑을 돌면서 처리한다.
	 * @param range
	 * @return
	 * @throws FunctionException
	 */
	protected boolean[] convertRef(CVRange range) throws FunctionException {
		int sheet1 = 0;
		int sheet2 = 0;
		if (range instanceof CVRange3D) {
			short xtiIndex = ((CVRange3D) range).getXtiIndex();
			// A reference to an external book is read from the single sheet CVFormulaOperation
			// resolves, not from a span of sheet indexes.
			if (m_book.getXTIMgr().isExternalSupbook(xtiIndex)){
				return convertRef(CVFormulaOperation.getSheet(m_book, xtiIndex, range), range);
			} else {
				sheet1 = m_book.getFirstSheetIndex(xtiIndex);
				sheet2 = m_book.getLastSheetIndex(xtiIndex);
			}
		} else {
			sheet2 = sheet1 = m_sheetNum;
		}

		boolean[] ret = new boolean[0];
		
		// The bounds are inclusive, and results are appended in sheet order. A plain CVRange only
		// reads the calling sheet.
		for (int i = sheet1; i <= sheet2; i++){
			boolean[] result = convertRef(m_book.getSheet(i), range);
			ret = addDblArray(ret, result);
		}
		
		return ret; 
	}

	/**
	 * reference에 대해 처리하는데 마스크 값에 따라 처리를 달리한다. 
	 * @param sheet
	 * @param range
	 * @return
	 * @throws FunctionException
	 */
	private boolean[] convertRef(CVSheet sheet, CVRange range) throws FunctionException {
		// internal 마스크의 스킵 비트에 따라 셀 셀렉터 제약 값을 만든다.
		int notAllowed = 0;
		// A selector bit is added when the matching internal skip bit is clear. For example, an
		// internalMask of 0x10 | 0x1000000 leaves only the string, logical and error bits: 8 |
		// 0x10 | 0x20 = 0x38.
		if ((m_internalMask & 0x10) == 0) {
			notAllowed = notAllowed | 4;
		}
		if ((m_internalMask & 1) == 0) {
			notAllowed = notAllowed | 8;
		}
		if ((m_internalMask & 0x100) == 0) {
			notAllowed = notAllowed | 0x10;
		}
		if ((m_internalMask & 0x1000) == 0) {
			notAllowed = notAllowed | 0x20;
		}
		if ((m_internalMask & 0x1000000) == 0) {
			notAllowed = notAllowed | 3;
		}

		// The largest value the bits above can build is 0x3F, so the byte cast loses nothing.
		RowBlockContainer.CellSelector iterator = sheet.getCellSelector(
				(byte) notAllowed,
				range.getRow1(), range.getCol1(),
				range.getRow2(), range.getCol2());

		// 여기서는 에러에 대한 처리는 없다.
		List list = new LinkedList();
		while (iterator.hasNext()) {
			ICell cell = iterator.next();
			
			try{
				boolean logical;
				// Blank and empty cells are tested before any typed check, so they always go
				// through convertEmpty.
				if (cell.isBlankCell() || cell.isEmptyCell()) {
					logical = convertEmpty(m_internalMask);
				} else if(cell.isNumericCell()) {
					logical = convertNumber(m_internalMask, new Double(cell.getCellDoubleData()));
				} else if(cell.isTextCell()) {
					logical = convertString(m_internalMask, cell.getCellTextData(m_book, true));
				} else if(cell.isLogicalCell()) {
					logical = convertLogical(m_internalMask, new Boolean(cell.getCellLogicalData()));
				} else if(cell.isErrorCell()) {
					logical = convertErr(m_internalMask, CVErr.getErr(cell.getCellErrorData()));
				} else {
					// A cell of an unknown type is logged and left out of the result, without
					// skipping or raising an error.
					TFLog.trace(TFLog.Category.CALC, "Unsupported Cell Type.");
					continue;
				}

				list.add(Boolean.valueOf(logical));
			} catch (SkipException e) {}
		}
		
		boolean[] ret = new boolean[list.size()];
		Iterator iter = list.iterator();
		for (int j = 0; iter.hasNext(); j++){
			ret[j] = ((Boolean) iter.next()).booleanValue();
		}
		return ret; 
	}

	/**
	 * 빈 값에 대한 처리를 해주는 부분이다.
	 * @param mask
	 * @return
	 * @throws SkipException
	 * @throws FunctionException
	 */
 	private boolean convertEmpty(int mask) throws SkipException, FunctionException {
		// The value bit wins over the skip bit, and the skip bit wins over the error bit.
		if ((mask & 0x2000000) != 0) {
			return m_isEmptyValueTrue;
		} if ((mask & 0x1000000) != 0) {
			throw SkipException.SKIP_EXCEPTION;
		} if ((mask & 0x4000000) != 0) {
			throw new FunctionException(m_emptyErr);
		} else {
			throw new IllegalArgumentException();
		}
	}

	private boolean convertMissArg(int mask) throws SkipException, FunctionException {
		if ((mask & 0x20000000) != 0) {
			return m_isMissArgValueTrue;
		} if ((mask & 0x10000000) != 0) {
			throw SkipException.SKIP_EXCEPTION;
		} if ((mask & 0x40000000) != 0) {
			throw new FunctionException(m_missArgErr);
		} else {
			throw new IllegalArgumentException();
		}
	}
	
	private boolean convertErr(int mask, IErr error) throws SkipException, FunctionException {
		if ((mask & 0x2000) != 0) {
			return m_isErrorValueTrue;
		} if ((mask & 0x1000) != 0) {
			throw SkipException.SKIP_EXCEPTION;
		} if ((mask & 0x4000) != 0) {
			// Raises the cell's own error value, not a fixed error code.
			throw new FunctionException(error.getValue());
		} else {
			throw new IllegalArgumentException();
		}
	}
	
	private boolean convertNumber(int mask, Number num) throws SkipException, FunctionException {
		if ((mask & 0x20) != 0) {
			// Any nonzero value is true: 0.0 gives false, -2 gives true, and NaN gives true
			// because NaN != 0.
			return (num.doubleValue() != 0);
		} else if ((mask & 0x10) != 0) {
			throw SkipException.SKIP_EXCEPTION;
		} else if ((mask & 0x40) != 0) {
			throw new FunctionException(m_numberErr);
		} else {
			throw new IllegalArgumentException();
		}
	}

	private boolean convertString(int mask, String str) throws SkipException, FunctionException {
		if ((mask & 2) != 0) {
			boolean ret;
			// Only the true/false words from LogicalValues are accepted, ignoring case. Other text
			// raises m_stringErr even when conversion is allowed.
			if (str.equalsIgnoreCase(LogicalValues.getTrue())) {
				ret = true;
			} else if (str.equalsIgnoreCase(LogicalValues.getFalse())) {
				ret = false;
			} else {
				throw new FunctionException(m_stringErr);
			}
			return ret;
		} else if ((mask & 1) != 0) {
			throw SkipException.SKIP_EXCEPTION;
		} else if ((mask & 4) != 0) {
			throw new FunctionException(m_stringErr);
		} else {
			throw new IllegalArgumentException();
		}
	}
	
	private boolean convertLogical(int mask, Boolean bool) throws SkipException, FunctionException {
		if ((mask & 0x200) != 0) {
			return bool.booleanValue();
		} else if ((mask & 0x100) != 0) {
			throw SkipException.SKIP_EXCEPTION;
		} else if ((mask & 0x400) != 0) {
			throw new FunctionException(m_logicalErr);
		} else {
			throw new IllegalArgumentException();
		}
	}
}
