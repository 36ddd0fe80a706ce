package com.tf.spreadsheet.doc;


import com.tf.cvcalc.doc.IRange;
/**
 * 
 * 3D의 SAC 에서 초과 정보를 담고 있는 Interface 클래스이다.
 * 
 */
public interface IRange3D extends IRange {

	/**
	 * XTI 값을 구한다.
	 * 
	 * @return XTI 값
	 */
	public short getXtiIndex();

}
