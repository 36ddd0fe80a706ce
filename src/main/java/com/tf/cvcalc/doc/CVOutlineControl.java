package com.tf.cvcalc.doc;

/**
 * Row/Column의 grouping 된 부분을 자유롭게 관리하는 클래스
 */
public class CVOutlineControl {

	protected CVSheet sheet;

	/**
	 * Only keeps a reference to the sheet.
	 */
	public CVOutlineControl(CVSheet s) {
		sheet = s;
		
	}

}
