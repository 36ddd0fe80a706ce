package com.tf.spreadsheet.doc.format;

import com.tf.cvcalc.base.util.CcObj;
import com.tf.cvcalc.base.util.CcObjMgr;

public class CellFormatMgr extends CcObjMgr implements ColorValues {
	
	private static final CellFormat[] INIT_CELL_FORMATS = new CellFormat[] {CellFormat.getDefaultCellFormat()};
	
	/**
	 * Each manager gets its own slot array, so adding to one manager never touches another. The
	 * default format object inside it is shared, not copied.
	 */
	private static final CellFormat[] cloneInitCellFormat() {
		
		CellFormat[] cellFormats = new CellFormat[INIT_CELL_FORMATS.length];
		System.arraycopy(INIT_CELL_FORMATS, 0, cellFormats, 0, cellFormats.length);
		return cellFormats;
		
	}
	
	public CellFormatMgr() {
		super(cloneInitCellFormat(), 1);
	}
	
	/**
	 * CC obj와 index를 통해 조건에 맞고 index가 가장 작은 index를 반환한다.
	 * 만일 조건에 맞는 obj가 없어 새로 추가될 때는  지워진 idx가 있다면 지워진 idx에, 
	 * 그렇지 않다면 idxMxu에 추가한다.
	 * @param ccObj CcObj
	 * @param exceptionIdx 예외 인덱스
	 * @return 조건에 맞는 CcObj의 index
	 */
	public int getIndexOf(CcObj ccObj, int exceptionIdx) {
		
		// Returns the lowest index holding an equal object other than exceptionIdx. Pass -1 to
		// exclude nothing. With no match, the first null slot is reused; with no null slot, the
		// object is appended.
		int lastRemoveIdx = -1;
			
		// 지워진 idx와 같은 Obj 를 찾아본다. 
		for(int i = 0;i < m_nObjCount; i++) {
			
			if (ccObjs[i] == null) {
				
				if (lastRemoveIdx == -1) {
					
					lastRemoveIdx = i;
					
				}
				
			} else {
				
				if (ccObj.equals(ccObjs[i])) {
					
					// An equal object found only at exceptionIdx does not count, so a new entry is
					// made.
					if (i != exceptionIdx) {
						
						return i;
						
					}
					
				}
				
			}
			
		}
		
		if (lastRemoveIdx == -1) {
			
			// 지워진 idx가 없다면,...
			return add(ccObj);
			
		} else {
			
			// 동일한 ccObj가 없기 때문에, 추가한다.
			addAt(lastRemoveIdx, ccObj);
			
			return lastRemoveIdx;
			
		}
		
	}
	
}
