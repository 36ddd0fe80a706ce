package com.tf.spreadsheet.doc;

/**
 *  셀 영역의 최대 범위를 가져오기 위한 인터페이스<BR> 
 *
 */
public interface ISheetBounds {

	/**
	 * 해당 시트에서 가질 수 있는 Row의 맥스 값을 반환<BR>
	 * @return 해당 시트에서 가질 수 있는 Row의 맥스 값
	 */
	public int getMaxRow();
	
	/**
     * 해당 시트에서 가질 수 있는 Col의 맥스 값을 반환<BR>
     * @return 해당 시트에서 가질 수 있는 Col의 맥스 값
     */
	public short getMaxCol();
	
	
}
