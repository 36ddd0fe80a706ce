package com.tf.spreadsheet.doc.util;

import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVRange;
import com.tf.cvcalc.doc.IRange;

/**
 * CVRange 관련 method를 정리한다. 
 *
 */
public class CVRangeUtil {

	/**
	 * 두개의 범위를 조합한 범위를 생성한다.
	 * 
	 * @param a 1번째 범위
	 * @param b 2번째 범위
	 * @return 1번째 범위와 2번째 범위를 조힙한 (복사된)범위
	 */
	public static CVRange unionRange(CVRange a, CVRange b) {

		// Bounding box of both ranges, e.g. rows/cols (0,0)-(1,1) and (3,3)-(4,3) give
		// (0,0)-(4,3). Neither input is modified.
		int row1 = Math.min(a.getRow1(), b.getRow1());
		int col1 = Math.min(a.getCol1(), b.getCol1());
		int row2 = Math.max(a.getRow2(), b.getRow2());
		int col2 = Math.max(a.getCol2(), b.getCol2());

		// Despite their names these flags are true when either input end is relative. Each is
		// negated when passed on.
		boolean isRow1Absolute = (a.isRow1Rel() | b.isRow1Rel());
		boolean isRow2Absolute = (a.isRow2Rel() | b.isRow2Rel());
		boolean isCol1Absolute = (a.isCol1Rel() | b.isCol1Rel());
		boolean isCol2Absolute = (a.isCol2Rel() | b.isCol2Rel());

		return new CVRange(!isRow1Absolute, row1, !isCol1Absolute, col1, !isRow2Absolute, row2, !isCol2Absolute, col2);
	}

	/**
	 * 배열로 넘어온 range들의 union을 구한다.
	 * @param refArray   CVIRange유형의 객체배열 
	 * @return range를 만들수 있는 row1,col1,row2,col2 값을 지닌 객체
	 */
	public static final CVRange getUnifiedRange(IRange[] refArray) {

		CVRange tempRefC = null;

		// 아래와 같이 분기되지 않으면 refArray.length가 1이거나 2일때 두개 모두 reference가 되므로, 문제가된다.
		if(refArray == null){
			tempRefC = null;
		} else {
			// A non-null array must hold at least one element. Element 0 is copied, so no input
			// range is changed by union.
			tempRefC = new CVRange(refArray[0].getRow1(), refArray[0].getCol1(), refArray[0].getRow2(), refArray[0].getCol2());

			if(refArray.length != 1){
				// One scratch range is reused for every entry that is not a CVRange.
				CVRange tempRefB = new CVRange();
				for (int i = 1; i < refArray.length; i++) {
					if(refArray[i] instanceof CVRange){
						tempRefC.union((CVRange)refArray[i]);
					} else {
						tempRefB.set(refArray[i].getRow1(), refArray[i].getCol1(), refArray[i].getRow2(), refArray[i].getCol2());
						tempRefC.union(tempRefB);					
					}
				}
			}
		}
		return tempRefC;
	}

	/**
	 * 현재의 범위를 실제 범위에 대응되도록 변경해 준다.
	 * @param book	  offset정보를 가지고있는 workbook
	 * @param range	  참조걸린 범위
	 * @param row	  원래위치로 보낼 행(row) offset
	 * @param col	  원래위치로 보낼 열(col) offset
	 */
	public final static void makeRangeAbsolutePositon(CVBook book, CVRange range, int row, int col){
	
	    // A zero offset skips the axis entirely. Only ends marked relative are moved.
	    if(row != 0 ){
	        int maxRow = book.getMaxRow();    
			if (range.isRow1Rel()){
				range.setRow1WithoutNormalize(getRangeAbsolutePosition(range.getRow1(), row, maxRow));
			}
	
			if (range.isRow2Rel()){
				range.setRow2WithoutNormalize(getRangeAbsolutePosition(range.getRow2(), row, maxRow));
			}
	    }
	
	    if(col != 0){
	        short maxColumn = book.getMaxCol();
			if (range.isCol1Rel()){
				range.setCol1WithoutNormalize(getRangeAbsolutePosition(range.getCol1(), col, maxColumn));
			}
			if (range.isCol2Rel()){
				range.setCol2WithoutNormalize(getRangeAbsolutePosition(range.getCol2(), col, maxColumn));
			}    
	    }
	}

	
	/**
	 * 현재의 범위를 offset만큼 옮긴다. 그렇기때문에 상대참조일떄만 동작하도록한다.   
	 * @param book	  offset정보를 가지고있는 workbook
	 * @param range	  참조걸린 범위
	 * @param row	  원래위치로 보낼 행(row) offset
	 * @param col	  원래위치로 보낼 열(col) offset
	 */
	public final static void makeRangeOffsetPosition(CVBook book, CVRange range, int row, int col){
	
	    if(row != 0 ){
	        int maxRow = book.getMaxRow();    
			if (range.isRow1Rel()){
				range.setRow1WithoutNormalize(getRangeOffsetPosition(range.getRow1(), row, maxRow));
			}
	
			if (range.isRow2Rel()){
				range.setRow2WithoutNormalize(getRangeOffsetPosition(range.getRow2(), row, maxRow));
			}
	    }
	
	    if(col != 0){
	        short maxColumn = book.getMaxCol();
			if (range.isCol1Rel()){
				range.setCol1WithoutNormalize(getRangeOffsetPosition(range.getCol1(), col, maxColumn));
			}
			if (range.isCol2Rel()){
				range.setCol2WithoutNormalize(getRangeOffsetPosition(range.getCol2(), col, maxColumn));
			}    
	    }
	}

	/**
	 * Subtracts the offset and wraps a negative result by size+1. A result of exactly 0 restores
	 * the original value. E.g. size 65535, value 2, offset 5 gives 65533.
	 */
	private static final int getRangeOffsetPosition(int tgValue, int Offset, int colRowSize){

		if(Offset == 0){
			return tgValue;
		} else {

			tgValue -= Offset;
			
			if(tgValue <= 0){
					if(tgValue < 0)
						tgValue += (colRowSize + 1);
					else{
						// 원래 값을 유지한다.
						tgValue += Offset;
					}
			}
		}
		
		return tgValue;
	}

	/**
	 * Adds the offset and wraps once past size, e.g. size 255, value 250, offset 10 gives 260 -
	 * 256 = 4.
	 */
	private static final int getRangeAbsolutePosition(int tgValue, int Offset, int colRowSize){

		if(Offset == 0){
			return tgValue;
		} else {

			tgValue += Offset;
			
			if(tgValue > colRowSize){
				tgValue -= (colRowSize + 1);	
			}

		}
		
		return tgValue;
	}

}
