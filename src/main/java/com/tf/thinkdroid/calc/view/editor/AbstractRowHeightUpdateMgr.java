package com.tf.thinkdroid.calc.view.editor;

import android.graphics.Paint;
import android.util.SparseIntArray;

import com.tf.cvcalc.base.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFontMgr;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.cvcalc.base.text.Strun;
import com.tf.cvcalc.base.util.CVUnitConverter;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVColInfo;
import com.tf.cvcalc.doc.CVColInfoMgr;
import com.tf.cvcalc.doc.CVRange;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.cvcalc.doc.CVRow;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.util.ICell;
import com.tf.thinkdroid.calc.view.util.PaintUtils;

/**
 * Computes desired row heights in twips for the sheet being updated. Subclasses choose which rows
 * and cells to measure. Every measuring call reuses tempP and tempFm, so each call overwrites the
 * paint state that the previous one left.
 */
public abstract class AbstractRowHeightUpdateMgr {

	/**
	 * 업데이트가 될때 쓰이는 폰트.
	 * 수정, 폰트가 바뀔때마다 생성하는 것을 막기 위해 한번만 만든다.
	 */
	protected Paint tempP = new Paint();
	
	/**
	 * Measured once, at the initial font size and scale 1.0. Later font changes do not alter it.
	 */
	private float defaultMargin;

	/**
	 * 업데이트가 될때 쓰이는 폰트의 폰트 메트릭.
	 * 폰트의 높이를 계산을 할 때 사용한다.  수정, 폰트가 바뀔때마다 생성하는 것을 막기 위해 한번만 만든다.
	 */
	protected Paint.FontMetrics tempFm = new Paint.FontMetrics();

	/**
	 * 셀 포맷별 높이를 캐쉬하기 위함. 수정, 셀포맷별 높이 계산은 한번이후엔 계산을 할 필요가 없다.
	 * 그래서 캐쉬구조를 만들어서 활용하기 위해 인스턴스화.
	 */
	private SparseIntArray cellFormatHeightMap = new SparseIntArray();

	/** 열높이가 가장 큰 열의 높이 */
	protected short m_sMaxColHeight;

	/** 열의 갯수 */
	private short m_sColInfoCount;

	/** 열정보 배열 */
	private byte			m_btayColInfoNum[];
	/** 열정보 높이 배열 */
	private short			m_sayColInfoHeight[];

	/** book */
	protected CVBook		m_book = null;

	/** 높이조정될 sheet */
	protected CVSheet			m_sheet = null;

	/** Update여부 */
	protected boolean	isUpdated;
	
	/** 가장 일반적인 셀 폰트 */
	protected CellFont defaultCellFont;

	/**
	 * 생성자
	 * @param book
	 */
	public AbstractRowHeightUpdateMgr(CVBook book) {
		m_book = book;

		this.isUpdated = false;
		
		// 복잡도를 줄이기 위해 이곳저곳에서 화면 해상도로 변환해야 되기에 1.0으로 고정
		tempP.setTextSize(CellFont.calcScrFontSize(CellFontMgr.INIT_FONT_SIZE, 1.0f));
		defaultMargin = PaintUtils.calcCellHorizontalMargin(tempP, 1.0f);
	}
	
	/**
	 * 디폴트 높이를 계산한다.
	 * @param cellFont
	 * @return short
	 */
	protected short getDefaultHeight(CellFont cellFont) {
		short height;
		// This is a reference comparison. Only the instance set in update() takes the sheet
		// default row height; an equal but distinct font object is measured instead.
		if(cellFont == defaultCellFont) {
			height = this.m_sheet.getDefaultRowHeight();
		} else {
			PaintUtils.injectBasicStyles(tempP, cellFont, 1.0f);
			Paint.FontMetrics tempFm = this.tempFm;
			tempP.getFontMetrics(tempFm);

			float alignMargin = PaintUtils.getTopAlignMargin(tempFm, cellFont);
			alignMargin += PaintUtils.getBottomAlignMargin(tempFm, cellFont);
			
			// Adding .5 before the short cast rounds the twip value to the nearest whole number.
			height = (short) (CVUnitConverter.pixelToTwip(alignMargin) + .5);
		}
		return height;
	}
	
	/**
	 * 기본 셀 마진을 얻는다.
	 * @return float
	 */
	protected float getDefaultMargin() {
		return defaultMargin;
	}
	
	/**
	 * 원하는 넓이로 Straddling한 셀의 높이.
	 * @param cell
	 * @param cellFormat
	 * @param width
	 * @param struns
	 * @return int
	 */
	protected int getDesiredHeight(ICell cell, CellFormat cellFormat, int width, Strun[] struns) {		
		int defaultHeight;

		CellFont cellFont = m_sheet.getCellFont(cellFormat); 

		// first setup the default font.
		PaintUtils.injectBasicStyles(tempP, cellFont, 1.0f);

		defaultHeight = getHeight(tempP);
		defaultHeight = Math.max(-1, defaultHeight);

		// Now, iterates the struns.
		for (int h = 0; h < struns.length; h++) {
			PaintUtils.injectBasicStyles(tempP, (CellFont)m_book.getCellFontMgr().get(struns[h].getFontIndex()), 1.0f);
			defaultHeight = Math.max(defaultHeight, getHeight(tempP));
		}

		return defaultHeight;
	}
	
	/**
	 *
	 * desired Height of Row
	 *
	 * @param	row		row
	 */
	protected final short getDesiredRowHeight(int row) {
		short sMaxColHeight;

		CVRow currRow = this.m_sheet.get(row);

		// A row with no record has no format or cells, so only the column-derived maximum applies.
		if (currRow == null) {
			sMaxColHeight = this.m_sMaxColHeight;
		} else {
			short sMaxCellHeight = getMaxCellHeight(currRow, row);

			// The result is the largest of the row format height (counted only when the row is
			// formatted), the column maximum and the tallest cell.
			sMaxColHeight = (short) Math.max(Math.max(currRow.isFormatted()? getRowHeightOfCellFormat(currRow.getCellFormatIndex()) : 0, this.m_sMaxColHeight), sMaxCellHeight);
		}

		return sMaxColHeight;
	}
	
	/**
	 * get desired height of cell
	 * @param row
	 * @param rowIndex
	 * @return
	 */
	protected abstract short getMaxCellHeight(CVRow row, int rowIndex);

	/**
	 * Paint속성이 injext된 상태에서 높이를 계산
	 * @param paint
	 * @return
	 */
	protected int getHeight(Paint paint) {
		Paint.FontMetrics fm = tempFm;
		paint.getFontMetrics(fm);
		// Android reports ascent as negative, so this sums leading, ascent and descent. For
		// example, ascent -12, descent 3 and leading 1 give 16 px, which is converted to twips and
		// truncated.
		float height = fm.leading - fm.ascent;
		height += fm.descent;
		return (int)CVUnitConverter.pixelToTwip(height);
	}
	
	/**
	 * 마진을 제외한 cell의 width를 얻는다.
	 * @param cellFormat
	 * @return int
	 */
	protected int getMarginIgnoredWidth(CellFormat cellFormat, int cellWidth) {
		CellFont cellFont = m_sheet.getCellFont(cellFormat); 
		PaintUtils.injectBasicStyles(tempP, cellFont, 1.0f);
		
		// The margin is taken off both sides, so a narrow cell can give a negative width.
		int margin = (int)(cellWidth - (PaintUtils.calcCellHorizontalMargin(tempP, 1.0f) * 2));
		
		return margin;
	}

	/**
	 *
	 * desired Height of ColInfo
	 *
	 * @param	row		row
	 * @param	rowIndex	row index
	 */
	protected final short getMaxColInfoHeight(CVRow row, int rowIndex) {
		short sMinCol = row.getFirstCol();
		short sMaxCol = row.getLastCol();
		short sMaxColHeight = 0;
		short sColInfoCount = this.m_sColInfoCount;

		// Only formatted columns count, and only where this row has no cell: either outside
		// first..last col or an absent cell there. Those empty cells take their height from the
		// column format.
		for (int index = 0; index < sColInfoCount ; index++ ) {
			short sCol = this.m_btayColInfoNum[index];
			if ((sCol < sMinCol) || (sCol > sMaxCol) || (this.m_sheet.getCell(rowIndex, sCol) == null)) {
				sMaxColHeight = (short)Math.max(sMaxColHeight, this.m_sayColInfoHeight[index]);
			}
		}

		return sMaxColHeight;
	}

	/**
	 *
	 * row height of cell format
	 *
	 * @param	index		cell format index
	 */
	protected final short getRowHeightOfCellFormat(short index) {
		short sRowHeight;
		// -1 marks a missing entry. Entries are never cleared, so they persist across update()
		// calls.
		int height = cellFormatHeightMap.get(index, -1);
		if (height >= 0) {
			sRowHeight = (short) height;
		} else {

			CellFormat cellFormat = this.m_sheet.getCellFormat(index);
			sRowHeight = getDefaultHeight(this.m_sheet.getCellFont(cellFormat));
			cellFormatHeightMap.put(index, sRowHeight);
		}

		return sRowHeight;
	}
	
	/**
	 * 원하는 넓이의 줄 바꿈된 셀의 높이.
	 * @param cell
	 * @param cellFormat
	 * @param width
	 * @return int
	 */
	protected int getWrappedDesiredHeight(ICell cell, CellFormat cellFormat, int width) {
		PaintUtils.injectBasicStyles(tempP, m_sheet.getCellFont(cellFormat), 1.0f);
		
		int cellWidth = (int)(width - (PaintUtils.calcCellHorizontalMargin(tempP, 1.0f) * 2));
		char[] displayedData = m_sheet.getDisp(cell, cellFormat.getFormat());
		
		
		int lineCount = 1;
		int currentWidth = 0;
		for (int i = 0; i < displayedData.length; i++) {
			if (displayedData[i] == '\n') {
				lineCount++;
				currentWidth = 0;
				continue;				
			}
			
			int charWidth = (int)tempP.measureText(displayedData, i, 1);
			
			currentWidth = currentWidth + charWidth;
			if (currentWidth > cellWidth) {
				lineCount++;
				currentWidth = 0;
			}
		}
		
		// Every line is assumed to have the cell font's height.
		return getHeight(tempP) * lineCount;
	}

	/**
	 * 원하는 넓이로 셀의 줄바꿈된 높이
	 * @param cell
	 * @param cellFormat
	 * @param width
	 * @param struns
	 * @return int
	 */
	protected int getWrappedDesiredHeight(ICell cell, CellFormat cellFormat, int width, Strun[] struns) {
		int defaultHeight;
		
		char[] displayedData = m_sheet.getDisp(cell, cellFormat.getFormat());
		Paint p = this.tempP;
		// Starting at -1 lets the first run's height win through Math.max when the text begins
		// with a run.
		defaultHeight = -1;
		// 줄이 바뀔 때마다 그 시점까지의 가장 큰 높이를 더한다.
		int wrappedHeight = 0;
		
		int currentWidth = 0;
		// struns must hold at least one run. Text before the first run is measured with the cell
		// font.
		if (struns[0].getRunStart() > 0) {
			CellFont cellFont = m_sheet.getCellFont(cellFormat);
			
			//이전의 것까지 처리한다.
			PaintUtils.injectBasicStyles(p, cellFont, 1.0f);
			defaultHeight = getHeight(p);
			
			for (int i = 0; i < struns[0].getRunStart(); i++) {
				if (displayedData[i] == '\n') {
					wrappedHeight += defaultHeight;
					currentWidth = 0;
					continue;				
				}
				int charWidth = (int)p.measureText(displayedData, i, 1);
				currentWidth = currentWidth + charWidth;
				// Unlike the other overload, width is used as given and no margin is subtracted
				// here.
				if (currentWidth > width) {
					wrappedHeight += defaultHeight;
					currentWidth = 0;
				}
			}
		}		
		
		// Now, iterates the struns.
		int strunCount = struns.length;
		CellFontMgr cellFontMgr = m_book.getCellFontMgr();
		for (int h = 0; h < strunCount; h++) {
			Strun crstStrun = struns[h];
			PaintUtils.injectBasicStyles(p, (CellFont)cellFontMgr.get(struns[h].getFontIndex()), 1.0f);
			// The running maximum is never reset after a break. Each later line adds the tallest
			// font seen so far in the text.
			defaultHeight = Math.max(defaultHeight, getHeight(p));
			
			int length = displayedData.length;
			// Runs must be in ascending start order. A run ends where the next one starts, and the
			// last run ends at the end of the text.
			if (strunCount > h + 1) {
				Strun nextStrun = struns[h +1];
				length = (int)nextStrun.getRunStart();
			}
			for (int i = (int)crstStrun.getRunStart(); i < length; i++) {
				if(displayedData[i] == '\n'){				
					wrappedHeight += defaultHeight;
					currentWidth = 0;
					continue;
				}
				int charWidth = (int)p.measureText(displayedData, i, 1);
				currentWidth = currentWidth + charWidth;
				if (currentWidth > width) {
					wrappedHeight += defaultHeight;
					currentWidth = 0;
				}
			}
		}
		
		// The last line contributes the running maximum. wrappedHeight holds only the lines ended
		// by breaks or overflow.
		defaultHeight += wrappedHeight;
		return defaultHeight;
	}

	/**
	 *
	 * Initialize max row height, number and height of column using current all columns
	 */
	protected final void initColInfo() {
		short sMaxColHeight = 0;

		// get current columns
		CVColInfoMgr colWidthTable = this.m_sheet.getColInfoMgr();
		int maxCol = colWidthTable.getColCount();

		// 열정보 array
		byte btayColInfoNum[] = new byte[maxCol];
		short sayColInfoHeight[] = new short[maxCol];
		int nDefColInfoCount = 0;

		for (int col = 0; col < maxCol; col++) {
			CVColInfo colInfo = colWidthTable.getColInfoAtOfInfoArray(col);
			if(colInfo != null){
				// 열은 저장
				btayColInfoNum[nDefColInfoCount] = (byte)col;

				// 높이를 계산한다.
				short definedHeight = getRowHeightOfCellFormat(colInfo.getCellFormatIndex());

				if (sMaxColHeight < definedHeight) {
					sMaxColHeight = definedHeight;
				}

				// 정의된 높이를 높이배열에 저장한다.
				sayColInfoHeight[nDefColInfoCount] = definedHeight;

				nDefColInfoCount += 1;
			}
		}

		// If no column has its own format height, fall back to the larger of the sheet default row
		// height and the sheet format's height.
		if (sMaxColHeight == 0) {
			this.m_sMaxColHeight = (short)Math.max(sMaxColHeight, Math.max(this.m_sheet.getDefaultRowHeight(), getRowHeightOfCellFormat(this.m_sheet.getCellFormatIndex())));
		} else {
			this.m_sMaxColHeight = sMaxColHeight;
		}

		this.m_sColInfoCount = (short)nDefColInfoCount;

		this.m_btayColInfoNum = btayColInfoNum;
		this.m_sayColInfoHeight = sayColInfoHeight;
	}
	
	/**
	 * 영향을 받는 열의 높이를 업데이트한다.
	 * @param ref
	 * @return void
	 */
	public final void update(CVRegion ref) {
		// m_sheet and defaultCellFont must be set before initColInfo(), which reads both through
		// getRowHeightOfCellFormat.
		this.m_sheet = this.m_book.getSheet(ref.getSheetIndex(this.m_book));
		defaultCellFont = m_sheet.getCellFont(m_sheet.getCellFormat(m_sheet.getCellFormatIndex()));
		
		//각 열의 공통적인 속성을 알아낸다.
		initColInfo();

		// 모든 레퍼런스별로 업데이트된다.
		for (int refIndex = 0, maxRefCount = ref.getRefCount(); refIndex < maxRefCount; refIndex++) {
			CVRange currentRef = ref.getRef(refIndex);
			
			// Whole-sheet and entire-column refs go through the column path. All other refs update
			// only their own row span.
			if(currentRef.isWholeSheet(this.m_book)) {
				updateRowHeightForWholeCols(currentRef);
			} else if (currentRef.isEntireCol(this.m_book)) {
				updateRowHeightForWholeCols(currentRef);
			} else if (currentRef.isEntireRow(this.m_book)) {
				this.updateRowHeight(currentRef.getRow1(), currentRef.getRow2());
			} else {
				this.updateRowHeight(currentRef.getRow1(), currentRef.getRow2());
			}
		}
	}
	
	/**
	 * 모든 열을 업데이트한다.
	 * @param cvRange
	 * @return void
	 */
	protected abstract void updateRowHeightForWholeCols(CVRange cvRange);

	
	/**
	 * 레퍼런스로 업데이트된다.
	 * @param startRow
	 * @param endRow
	 * @return void
	 */
	protected abstract void updateRowHeight(int startRow, int endRow);
}
