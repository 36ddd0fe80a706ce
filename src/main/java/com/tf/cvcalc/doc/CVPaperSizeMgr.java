package com.tf.cvcalc.doc;

/**
 * 페이지 브레이크를 위한 페이지 사이즈 계산 클레스.<br>
 */
public class CVPaperSizeMgr {

	/** sheet object */
	private CVSheet sheet = null;

	/** 페이지 정보 */
	private CVPrintInfo info = null;

	private int paperWidthInPoint = 0;
	private int paperHeightInPoint = 0;

	private int paperWidthInPixel = 0;
	private int paperHeightInPixel = 0;

	/** 시트의 Printable 영역 */
	private int printableX = 0;
	private int printableY = 0;
	private int printableWidth = 0;
	private int printableHeight = 0;

	/** Printable 영역에서 실 content가 시작되는 영역(titles, repeat area are not calculated). */
	private int svAreaX = 0;
	private int svAreaY = 0;
	private double svAreaWidth = 0;
	private double svAreaHeight = 0;

	/** 시트의 content 영역 */
	private int contentX = 0;
	private int contentY = 0;
	private double contentWidth = 0;
	private double contentHeight = 0;
	private float contentWidthNoCrop = 0;
	private float contentHeightNoCrop = 0;

	/** 현재 보여지는 top row index */
	private int currTopRow = 0;

	/** 현재 row 수 */
	private int rowCount = 0;

	/** 현재 보여지는 left most col index */
	private int currLeftMostCol = 0;

	/** 현재 col 수 */
	private int colCount = 0;

	/** title 컬럼 영역 (pixel) */
	private int titleColsPixel = 0;

	/** title 로우 영역 (pixel) */
	private int titleRowsPixel = 0;

	private float printZoom = 1;
	private int lastRow;
	private int lastCol;


	/**
	 * CVPaperSizeMgr 생성자.
	 */
	public CVPaperSizeMgr(CVSheet owner) {
		sheet = owner;
		// The print info reference is read once here; if the sheet later holds a different object,
		// this one is not updated.
		info = sheet.getPrintInfo();
		
		// The last row and column are snapshots taken at construction.
		lastRow = sheet.getMaxRow();
		lastCol = sheet.getMaxCol();		
	}

	
	/**
	 * No range check is made; the value is stored as given.
	 */
	public void setCurrTopRow(int row) {
		currTopRow = row;
	}
	
	public void setCurrLeftMostCol(int leftMostCol) {
		currLeftMostCol = leftMostCol;
	}
}
