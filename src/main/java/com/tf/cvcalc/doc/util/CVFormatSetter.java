package com.tf.cvcalc.doc.util;

import com.tf.cvcalc.base.format.AlignmentValues;
import com.tf.cvcalc.base.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFontMgr;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.CellFormatMgr;
import com.tf.spreadsheet.doc.format.ColorValues;
import com.tf.cvcalc.base.format.FontResourceManager;
import com.tf.cvcalc.base.format.FontValues;
import com.tf.spreadsheet.doc.format.FormatStrMgr;
import com.tf.cvcalc.base.format.LineBorderValues;
import com.tf.cvcalc.base.text.Strun;
import com.tf.cvcalc.base.util.ICcConstants;
import com.tf.cvcalc.doc.CVAutoFilterManager;
import com.tf.cvcalc.doc.CVBlankCell;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVColInfo;
import com.tf.cvcalc.doc.CVColInfoMgr;
import com.tf.cvcalc.doc.CVDocConst;
import com.tf.cvcalc.doc.CVRange;
import com.tf.cvcalc.doc.CVRow;
import com.tf.cvcalc.doc.CVSelection;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CVUnicodeString;
import com.tf.xcom.pattern.FillPatternValues;

/**
 * Holds pending format changes as pairs of an m_md* update flag and a value, and applies only the
 * flagged attributes. Group flags (m_mdAlignment, m_mdPattern, m_mdProtect, m_mdBorder, m_mdFont)
 * gate whole groups in updateFormat, so a member flag set without its group flag has no effect.
 * Every write clones the current format, changes the clone, and asks CellFormatMgr.getIndexOf for
 * its index. The index is stored only when it differs from the current one.
 */
public class CVFormatSetter implements ICcConstants, ColorValues, FillPatternValues, FontValues,
		AlignmentValues, CVDocConst, LineBorderValues {
	/** Associated CVSheet */
	private CVSheet m_sheet = null;

	/** CellFormatMgr */
	private CellFormatMgr m_cellFormatMgr = null;

	/** FormatStrMgr */
	private FormatStrMgr m_formatStrMgr = null;

	/** CVColinfoMgr */
	private CVColInfoMgr m_colInfos = null;

	// Caution!!
	// If you add new item, you have to update #clone() function.

	/** Update flag of alignment format */
	private boolean m_mdAlignment = false;

	/** Update flag of horizotnal alignment */
	private boolean m_mdHAlign = false;

	/** Alignment value for CVCalc */
	private int m_hAlign = 0;

	/** Update flag of indent */
	private boolean m_mdIndent = false;

	/** Indent */
	private byte m_indent = 0;

	/** Update flag of vertical alignment */
	private boolean m_mdVAlign = false;

	/** Vertical alignment */
	private int m_vAlign = 0;

	/** Update status for wrapping text */
	private boolean m_mdWrap = false;

	/** Wrap text flag. */
	private boolean m_wrap = false;

	/** Update status for merged cells */
	private boolean m_mdMerged = false;

	/** Merged flag. */
	private boolean m_merged = false;

	/** Update status for shrink-to-fit */
	private boolean m_mdShrink = false;

	/** Shrink-to-fit flag */
	private boolean m_shrink = false;

	/** Update status for text orientation */
	private boolean m_mdRotate = false;

	/** Text orientation */
	private short m_rotate = 0;

	/** Difference of indents */
	private byte m_diffIndent = 0;

	/** Update status for pattern */
	private boolean m_mdPattern = false;

	/** Update status for fill color */
	private boolean m_mdFillColor = false;

	/** Fill color */
	private byte m_fillColor = 0;

	/** Update status for pattern color */
	private boolean m_mdPatternColor = false;

	/** Pattern color */
	private byte m_patternColor = 0;

	/** Update status for fill pattern */
	private boolean m_mdPatternType = false;

	/** Fill pattern type */
	private byte m_patternType = 0;

	/** Update status for protect attributes */
	private boolean m_mdProtect = false;

	/** Update status for locked status */
	private boolean m_mdLock = false;

	/** Locked flag */
	private boolean m_lock = false;

	/** Update status for hidden status */
	private boolean m_mdHide = false;

	/** Hidden flag */
	private boolean m_hide = false;

	/** Update status of border */
	private boolean m_mdBorder = false;

	/** left border update status */
	private boolean m_mdLeft = false;

	/** Left border color */
	private byte m_leftColor = 0;

	/** Left border line style */
	private byte m_leftStyle = 0;

	/** top border update status */
	private boolean m_mdTop = false;

	/** Top border color */
	private byte m_topColor = 0;

	/** Top border line style */
	private byte m_topStyle = 0;

	/** right border update status */
	private boolean m_mdRight = false;

	/** Right border color */
	private byte m_rightColor = 0;

	/** Right border line style */
	private byte m_rightStyle = 0;

	/** bottom border update status */
	private boolean m_mdBottom = false;

	/** Bottom border color */
	private byte m_bottomColor = 0;

	/** Bottom border line style */
	private byte m_bottomStyle = 0;

	/** vertical border update status */
	private boolean m_mdVertical = false;

	/** Vertical border color */
	private byte m_verticalColor = 0;

	/** Vertical border line style */
	private byte m_verticalStyle = 0;

	/** horizontal border update status */
	private boolean m_mdHorizon = false;

	/** Horizontal border color */
	private byte m_horizonColor = 0;

	/** Horizontal border line style */
	private byte m_horizonStyle = 0;

	/** diagonal border update status */
	private boolean m_mdDiag = false;

	/** Diagonal border color */
	private byte m_diagColor = 0;

	/** Diagonal border line style */
	private byte m_diagStyle = 0;

	/** Diagonal border grbit update status */
	private boolean m_mdDiagGrbit = false;

	/** Diagonal border grbit */
	private byte m_diagGrbit = 0;

	/**
	 * When one of these is false, the facing border of the neighbouring cells, row or column is
	 * left untouched, even if the matching outer border of the range is set.
	 */
	private boolean m_bUpdateLeftBounds = true;
	private boolean m_bUpdateTopBounds = true;
	private boolean m_bUpdateRightBounds = true;
	private boolean m_bUpdateBottomBounds = true;

	/** format update status */
	private boolean m_mdFormat = false;

	/** Format index to be applied */
	private short m_format = 0;

	/** font update status */
	private boolean m_mdFont = false;

	/** font color update staus */
	private boolean m_mdColor = false;

	/** Font color */
	private byte m_color = 0;

	/** font name update status */
	private boolean m_mdName = false;

	/** Font name */
	private String m_name = null;

	/** font size update status */
	private boolean m_mdSize = false;

	/** Font size */
	private float m_size = 0.0f;

	/** Difference of font size */
	private byte m_diffFontSize = 0;

	/** underline style update status */
	private boolean m_mdUnderline = false;

	/** Underline style */
	private byte m_underline = 0;

	/** bold update status */
	private boolean m_mdBold = false;

	/** Bold flag */
	private boolean m_bold = false;

	/** italic update status */
	private boolean m_mdItalic = false;

	/** italic flag */
	private boolean m_italic = false;

	/** stike update status */
	private boolean m_mdStrike = false;

	/** strike flag */
	private boolean m_strike = false;

	/** superscript/subscript update status */
	private boolean m_mdScript = false;

	/** superscript flag */
	private boolean m_super = false;

	/** subscript flag */
	private boolean m_sub = false;

	private boolean m_bUpdateBoundsBorder = true;
	/**
	 * Taken from the auto filter state in the constructor. When true, every loop here skips hidden
	 * rows.
	 */
	private boolean ignoreHiddenRow;

	/**
	 * Constructor
	 * @param sheet  CVSheet
	 */
	public CVFormatSetter(CVSheet sheet) {
		m_sheet = sheet;
		CVAutoFilterManager autofilterMgr = m_sheet.getAutoFilterManager();
		// Without an auto filter manager, ignoreHiddenRow stays false and hidden rows are
		// formatted like any other.
		if (autofilterMgr != null) {
			ignoreHiddenRow = autofilterMgr.isActive();
		}

		CVBook book = m_sheet.getBook();
		m_cellFormatMgr = book.getCellFormatMgr();
		m_formatStrMgr = book.getFormatStrMgr();
		m_colInfos = m_sheet.getColInfoMgr();
	}

	/**
	 * Updates the given cell
	 * @param r  target row index
	 * @param c  target column index
	 * @param topEdge  whether the given cell is on top edge or not
	 * @param bottomEdge  whether the given cell is on bottom edge or not
	 * @param isRowEmpty  whether the given row's of the cell is empty or not
	 */
	private void _updateCellFormatForWholeRows(int r, int c, boolean topEdge,
			boolean bottomEdge, boolean isRowEmpty) {
		CellFormat currentCellFormat;

		// Read before the empty check, so the final comparison is against the cell's own index
		// even when the format is copied from the column or the row.
		short curIndex = m_sheet.getCellFormatIndex(r, c);

		if (m_sheet.get(r, c).isEmptyCell()) {
			// An empty cell in a row without a record starts from its column format, if the column
			// has one.
			if (isRowEmpty && m_sheet.getColFormatIndex(c) != 0) {
				currentCellFormat = m_sheet.getColFormat(c);
			} else {
				// Without border changes an empty cell is left alone, because the row format
				// updated just before already carries the change. Borders differ at column 0 and
				// at the max column, so those cells need a format of their own.
				if (!m_mdBorder)
					return;
				currentCellFormat = m_sheet.getRowFormat(r);
			}
		} else {
			currentCellFormat = m_sheet.getCellFormat(curIndex);
		}

		// if the cell has the merged format, we can't change anything in it.
		if (currentCellFormat.isMerged())
			return;

		// getting new cell format.
		CellFormat cellFormat = (CellFormat) currentCellFormat.clone();

		// updating the format of the cell
		updateFormat(cellFormat, c == 0, topEdge, c == m_sheet.getMaxCol(), bottomEdge);

		// replacing the cell format to new cell format
		short newIndex = (short) m_cellFormatMgr.getIndexOf(cellFormat);

		if (newIndex != curIndex) {
			m_sheet.setCellData(r, c, newIndex);
		} else {
			ICell cell;
			if ((cell = m_sheet.getCell(r, c)) != null
					&& cell.getType() == 0) {
			}
		}
	}

	/**
	 * Updates the whole rows
	 * @param r  start row index
	 * @param topEdge  whether the given cell is on top edge or not
	 * @param bottomEdge  whether the given cell is on bottom edge or not
	 */
	private void _updateEntireRows(int r, boolean topEdge, boolean bottomEdge) {
		int sc;

		int ec;

		// Must be read before _updateRowFormatForWholeRows, which may create the row through
		// newRow.
		boolean isRowEmpty = m_sheet.get(r) == null;

		// update the format of the specified row.
		_updateRowFormatForWholeRows(r, topEdge, bottomEdge);

		CVRow row = m_sheet.get(r);

		if (row != null && !row.isEmpty()) {
			// The span covers both the column info range and the row's own cells, so columns with
			// a column format and cells with data are both reached.
			sc = Math.min(m_colInfos.getFirstCol(), row.getFirstCol());
			ec = Math.max(m_colInfos.getLastCol(), row.getLastCol());
		} else {
			sc = m_colInfos.getFirstCol();
			ec = m_colInfos.getLastCol();
		}

		for (int c = ec; c >= sc; c--) {
			// For each cell on given row.
			_updateCellFormatForWholeRows(r, c, topEdge, bottomEdge, isRowEmpty);
		}
	}

	/**
	 * Updates the format of the given row
	 *
	 * @param r  start row index
	 * @param topEdge  whether the given cell is on top edge or not
	 * @param bottomEdge  whether the given cell is on bottom edge or not
	 */
	private void _updateRowFormatForWholeRows(int r, boolean topEdge, boolean bottomEdge) {
		CVRow row = m_sheet.get(r);

		// The row can be null here. A row record is created through newRow only when the index
		// actually changes, so an unchanged format adds no row.
		short curIndex = m_sheet.getRowFormatIndex(row);

		// getting new row format.
		CellFormat cellFormat = (CellFormat) m_sheet.getCellFormat(curIndex).clone();

		// updating row format.
		updateFormat(cellFormat, false, topEdge, false, bottomEdge);

		// getting the updated row format's index.
		short newIndex = (short) m_cellFormatMgr.getIndexOf(cellFormat);

		if (curIndex != newIndex) {
			row = m_sheet.newRow(r);
			// row format is working same with default cell format.
			row.setCellFormatIndex(newIndex);
			// The row is marked formatted only when its format is not the sheet's default format
			// index.
			if (newIndex != m_sheet.getCellFormatIndex()) {
				row.setFormatted(true);
			}
		}
	}

	/**
	 * return the largest font-size among font-sizes that is smaller than
	 * given font-size
	 * @param fromSize  font-size
	 * @return the largest font-size among font-sizes that is smaller than
	 * given font-size, or the given font-size if there is none
	 */
	public static float decFontSize(float fromSize) {
		// Assumes SIZE_LIST is ascending. With a table 8, 10, 12, an input of 11 gives 10, 10
		// gives 8, and 8 or smaller comes back unchanged.
		short[] sizeTable = FontResourceManager.SIZE_LIST;

		int index;

		for (index = sizeTable.length - 1; index >= 0; index--) {
			if (fromSize > sizeTable[index]) {
				break;
			}
		}

		if (index == -1) {
			return fromSize;
		}

		return sizeTable[index];
	}

	/**
	 * return the smallest font size among font sizes that is larger than given
	 * font size.
	 * @param fromSize
	 * @return the smallest font size among font sizes that is larger than given
	 * font size, or the given font size if there is none
	 */
	public static float incFontSize(float fromSize) {
		// Assumes SIZE_LIST is ascending. With a table 8, 10, 12, an input of 9 gives 10, 10 gives
		// 12, and 12 or larger comes back unchanged.
		short[] sizeTable = FontResourceManager.SIZE_LIST;

		int index;

		for (index = 0; index < sizeTable.length; index++) {
			if (fromSize < sizeTable[index]) {
				break;
			}
		}

		if (index == sizeTable.length) {
			return fromSize;
		}

		return sizeTable[index];
	}

	/**
	 * Updates alignment
	 * @param cellFormat  target cell format
	 */
	private void updateAlignment(CellFormat cellFormat) {
		if (m_mdIndent) {
			// A zero difference means an absolute indent of m_indent. Otherwise the difference is
			// added to the current indent, so an indent of 2 with a difference of -1 gives 1.
			if (m_diffIndent == 0) {
				cellFormat.setIndent(m_indent);
			} else {
				int ind = cellFormat.getIndent() + m_diffIndent;
				cellFormat.setIndent(ind);

				// A positive resulting indent clears the rotation. An explicit m_rotate set below
				// is applied afterwards and overrides this reset.
				if (ind > 0) {
					cellFormat.setRotate(0);
				}
			}
		}
		if (m_mdHAlign) {
			cellFormat.setHAlign(m_hAlign);
		}

		if (m_mdVAlign) {
			cellFormat.setVAlign(m_vAlign);
		}

		if (m_mdMerged) {
			cellFormat.setMerged(m_merged);
		}

		if (m_mdWrap) {
			cellFormat.setWrap(m_wrap);
		}

		if (m_mdShrink) {
			cellFormat.setShrink(m_shrink);
		}

		if (m_mdRotate) {
			cellFormat.setRotate(m_rotate);
		}
	}

	/**
	 * Updates border
	 * @param cellFormat  target cell format
	 * @param leftEdge  whether the given cell is on left edge or not
	 * @param topEdge  whether the given cell is on top edge or not
	 * @param rightEdge  whether the given cell is on right edge or not
	 * @param bottomEdge  whether the given cell is on bottom edge or not
	 */
	private void updateBorder(CellFormat cellFormat, boolean leftEdge, boolean topEdge,
			boolean rightEdge, boolean bottomEdge) {
		// Outer sides of the range take the left, right, top and bottom values. Sides between two
		// cells of the range take the vertical or horizontal values. In a three-column range the
		// middle column gets the vertical value on both sides, and a one-column range gets both
		// left and right.
		if (leftEdge) /* if left edge */{
			if (m_mdLeft) {
				cellFormat.setLeftColor(m_leftColor);
				cellFormat.setLeftStyle(m_leftStyle);
			}

			if (rightEdge) /* && right edge */{
				if (m_mdRight) {
					cellFormat.setRightColor(m_rightColor);
					cellFormat.setRightStyle(m_rightStyle);
				}
			} else {
				if (m_mdVertical) {
					cellFormat.setRightColor(m_verticalColor);
					cellFormat.setRightStyle(m_verticalStyle);
				}
			}
		} else if (rightEdge) /* if right edge */{
			if (m_mdVertical) {
				cellFormat.setLeftColor(m_verticalColor);
				cellFormat.setLeftStyle(m_verticalStyle);
			}

			if (m_mdRight) {
				cellFormat.setRightColor(m_rightColor);
				cellFormat.setRightStyle(m_rightStyle);
			}
		} else /* if neither left nor right edge */{
			if (m_mdVertical) {
				cellFormat.setLeftColor(m_verticalColor);
				cellFormat.setLeftStyle(m_verticalStyle);
				cellFormat.setRightColor(m_verticalColor);
				cellFormat.setRightStyle(m_verticalStyle);
			}
		}

		if (topEdge) /* if top edge */{
			if (m_mdTop) {
				cellFormat.setTopColor(m_topColor);
				cellFormat.setTopStyle(m_topStyle);
			}

			if (bottomEdge) /* && bottom edge */{
				if (m_mdBottom) {
					cellFormat.setBottomColor(m_bottomColor);
					cellFormat.setBottomStyle(m_bottomStyle);
				}
			} else /* if not bottom edge */{
				if (m_mdHorizon) {
					cellFormat.setBottomColor(m_horizonColor);
					cellFormat.setBottomStyle(m_horizonStyle);
				}
			}
		} else /* if not top edge */{
			if (bottomEdge) /* if bottom edge */{
				if (m_mdHorizon) {
					cellFormat.setTopColor(m_horizonColor);
					cellFormat.setTopStyle(m_horizonStyle);
				}

				if (m_mdBottom) {
					cellFormat.setBottomColor(m_bottomColor);
					cellFormat.setBottomStyle(m_bottomStyle);
				}
			} else /* if not bottom edge */{
				if (m_mdHorizon) {
					cellFormat.setTopColor(m_horizonColor);
					cellFormat.setTopStyle(m_horizonStyle);
					cellFormat.setBottomColor(m_horizonColor);
					cellFormat.setBottomStyle(m_horizonStyle);
				}
			}
		}

		// Diagonal settings apply to every cell, whatever its edge position.
		if (m_mdDiag) {
			cellFormat.setDiagColor(m_diagColor);
			cellFormat.setDiagStyle(m_diagStyle);
		}

		if (m_mdDiagGrbit) {
			cellFormat.setDiagGrbit(m_diagGrbit);
		}
	}

	/**
	 * Clears the top border of the row below the cell range
	 * @param range  target cell range
	 */
	private void updateBottomBorderForCellRange(CVRange range) {
		// The row just below the range. When the range ends on the max row, nothing is done.
		int r1 = range.getRow2() + 1;
		int c1 = range.getCol1();
		int c2 = range.getCol2();

		if (r1 <= m_sheet.getMaxRow()) {
			if (!ignoreHiddenRow || !m_sheet.isHiddenRow(r1)) {
				// newRow makes sure a row record exists, so row.get can be queried below.
				CVRow row = m_sheet.newRow(r1);
				for (int c = c1; c <= c2; c++) {
					short curIndex = m_sheet.getCellFormatIndex(r1, c);

					// getting new cell format.
					CellFormat cellFormat = (CellFormat) m_sheet.getCellFormat(curIndex).clone();
					// The facing border is reset to color 56 with style 0. This is the same pair
					// every boundary method in this class writes.
					cellFormat.setTopColor((byte) 56);
					cellFormat.setTopStyle((byte) 0);
					// replacing the cell format to new cell format
					short newIndex = (short) m_cellFormatMgr.getIndexOf(cellFormat);

					if (curIndex != newIndex) {
						// Missing or empty cells get a new cell data entry. Cells with content
						// keep it and only change their format index.
						if (row.get(c) == null || row.get(c).isEmptyCell()) {
							m_sheet.setCellData(r1, c, newIndex);
						} else {
							row.get(c).setCellFormatIndex(m_sheet.getBook(), newIndex);
						}
					}
				}
			}
		}
	}

	/**
	 * Clears the top border of the row below the whole rows.
	 * @param range  target cell range
	 */
	private void updateBottomBoundaryBorderForWholeRows(CVRange range) {
		// bottom boundary
		int r = range.getRow2() + 1;

		// Updates the row format first, then every cell between the row's first and last column.
		// Cells outside that span get no format of their own here.
		if (r <= m_sheet.getMaxRow()) {
			CVRow row = m_sheet.newRow(r);

			short curIndex = m_sheet.getRowFormatIndex(row);

			// getting new row format.
			CellFormat cellFormat = (CellFormat) m_sheet.getCellFormat(curIndex).clone();
			cellFormat.setTopColor((byte) 56);
			cellFormat.setTopStyle((byte) 0);

			// getting the updated row format's index.
			short newIndex = (short) m_cellFormatMgr.getIndexOf(cellFormat);

			if (curIndex != newIndex) {
				row.setCellFormatIndex(newIndex);
				if (newIndex != m_sheet.getCellFormatIndex()) {
					row.setFormatted(true);
				}
			}

			int sc = row.getFirstCol();
			int ec = row.getLastCol();

			for (int c = sc; c <= ec; c++) {
				short _curIndex = m_sheet.getCellFormatIndex(r, c);

				// getting new cell format.
				CellFormat cf = (CellFormat) m_sheet.getCellFormat(_curIndex).clone();
				cf.setTopColor((byte) 56);
				cf.setTopStyle((byte) 0);

				// replacing the cell format to new cell format
				short _newIndex = (short) m_cellFormatMgr.getIndexOf(cf);

				if (_newIndex != _curIndex) {
					if (row.get(c) == null) {
						m_sheet.setCellData(r, c, _newIndex);
					} else {
						row.get(c).setCellFormatIndex(m_sheet.getBook(), _newIndex);
					}
				}
			}
		}
	}

	/**
	 * Clears the facing borders of the columns next to the given whole
	 * columns.
	 * @param range  target cell range
	 */
	private void updateBoundaryBorderForWholeCols(CVRange range) {
		// Only left and right are handled, because the top and bottom of whole columns lie on the
		// sheet edges.
		if (m_mdLeft) {
			if (m_bUpdateLeftBounds) {
				updateLeftBoundaryForWholeCols(range);
			}
		}

		if (m_mdRight) {
			if (m_bUpdateRightBounds) {
				updateRightBoundaryForWholeCols(range);
			}
		}
	}

	/**
	 * Clears the facing borders of the rows next to the given whole rows.
	 * @param range  target cell range
	 */
	private void updateBoundaryBorderForWholeRows(CVRange range) {
		// Only top and bottom are handled, because the left and right of whole rows lie on the
		// sheet edges.
		if (m_mdTop) {
			if (m_bUpdateTopBounds) {
				updateTopBoundaryBorderForWholeRows(range);
			}
		}

		if (m_mdBottom) {
			if (m_bUpdateBottomBounds) {
				updateBottomBoundaryBorderForWholeRows(range);
			}
		}
	}

	/**
	 * Updates the cell format of the specified cell.
	 * @param r  target row index
	 * @param c  target column index
	 * @param cr1  start column index
	 * @param cr2  end column index
	 */
	private void updateCellFormatForWholeCols(int r, int c, int cr1, int cr2) {
		short curIndex = m_sheet.getCellFormatIndex(r, c);

		// getting new cell format.
		CellFormat cellFormat = (CellFormat) m_sheet.getCellFormat(curIndex).clone();

		// updating the format of the cell
		updateFormat(cellFormat, c == cr1, r == 0, c == cr2, r == m_sheet.getMaxRow());

		// replacing the cell format to new cell format
		short newIndex = (short) m_cellFormatMgr.getIndexOf(cellFormat);

		if (curIndex != newIndex) {
			m_sheet.setCellData(r, c, newIndex);
		}
	}

	/**
	 * Updates the given cell range
	 */
	private final void updateCellRange(int r1, int r2, int c1, int c2) {
		// Row storage is prepared for r1..r2 before any cell is written.
		m_sheet.ensureCapacity(r1, r2);

		int rowCnt = r2;
		CellFont baseFont = null;

		while ((rowCnt >= r1)) {
			// For each row included the specified range.
			if (!ignoreHiddenRow
					|| !m_sheet.isHiddenRow(rowCnt)) {
				int colCnt = c2;

				while ((colCnt >= c1)) {
					// For each cell on given row.

					boolean leftEdge = (colCnt == c1);
					boolean topEdge = (rowCnt == r1);
					boolean rightEdge = (colCnt == c2);
					// Edge flags decide which border values updateBorder uses. A single cell
					// counts as all four edges.
					boolean bottomEdge = (rowCnt == r2);

					short curIndex = m_sheet.getCellFormatIndex(rowCnt, colCnt);

					// getting new cell format.
					CellFormat cellFormat = (CellFormat) m_sheet.getCellFormat(curIndex).clone();

					// updating the format of the cell
					updateFormat(cellFormat, leftEdge, topEdge, rightEdge, bottomEdge);

					// replacing the cell format to new cell format
					short newIndex = (short) m_cellFormatMgr.getIndexOf(cellFormat);

					if (newIndex != curIndex) {
						m_sheet.setCellData(rowCnt, colCnt, newIndex);
					}

					// Rich text runs follow the cell font. A fresh array is filled, so the runs
					// returned by the sheet stay unchanged when updateCellStrun replaces entries.
					Strun[] struns = m_sheet.getCellStruns(rowCnt, colCnt);

					if (struns != null) {
						Strun[] strunsClone = new Strun[struns.length];

						for (int i = struns.length - 1; i > -1; i--) {
							strunsClone[i] = (Strun) struns[i].clone();
						}

						// Looked up once per call, and only when the first cell with runs is
						// found.
						if (baseFont == null) {
							short baseFontIndex = m_sheet.getCellFormat(0).getCellFont();
							baseFont = (CellFont) m_sheet.getBook().getCellFontMgr().get(baseFontIndex);
						}
						CellFont font = m_sheet.getCellFont(cellFormat);

						updateCellStrun(strunsClone, baseFont, font);

						// set Strun to cell data.
						CVUnicodeString ssi = new CVUnicodeString(
								m_sheet.getCellTextData(rowCnt, colCnt, true),
								strunsClone);
						// Rewrites the text with the new runs through the shared string table,
						// together with the new format index. This happens even when the format
						// index did not change.
						m_sheet.setCellData(rowCnt, colCnt,
								m_sheet.getBook().getSharedStringTable().getIndexOf(ssi), newIndex);
					}
					colCnt--;
				}
			}
			rowCnt--;
		}
	}

	/**
	 * Updates the given cell range
	 * @param range  target range
	 */
	private final void updateCellRange(CVRange range) {
		int r1 = range.getRow1();
		int c1 = range.getCol1();

		updateCellRange(r1, range.getRow2(), c1, range.getCol2());

		// Neighbouring borders are cleared after the cells of the range have been updated.
		if (m_mdBorder) {
			updateOutlineBorderForCellRange(range);
		}
	}

	/**
	 * Updates the format of the non-empty cells of the given range that lie
	 * inside the used area of the sheet.
	 * @param range  target range
	 */
	private final void updateCellRangeForRest(CVRange range) {
		// Clamps the range to the used area of the sheet. Whole rows 0..65535 on a sheet using
		// rows 3..10 are reduced to rows 3..10. The last column is taken over r1..r2 only.
		int r1 = Math.max(m_sheet.getFirstRow(), range.getRow1());
		int c1 = Math.max(m_sheet.getFirstCol(), range.getCol1());
		int r2 = Math.min(m_sheet.getLastRow(), range.getRow2());
		int c2 = Math.min(m_sheet.getLastCol(r1, r2), range.getCol2());

		int rowCnt = r2;
		int colCnt = c2;

		while ((rowCnt >= r1)) {
			// For each row included this sheet's active cell range.
			if (!ignoreHiddenRow || !m_sheet.isHiddenRow(rowCnt)) {
				colCnt = c2;

				while ((colCnt >= c1)) {
					// For each cell on given row.
					if (!m_sheet.isCellEmpty(rowCnt, colCnt)) {
						// Each non-empty cell is passed as a 1x1 range, so it counts as all four
						// edges and takes the outer border values. Empty cells rely on the row or
						// column formats updated before.
						updateCellRange(rowCnt, rowCnt, colCnt, colCnt);
					}
					colCnt--;
				}
			}
			rowCnt--;
		}
	}

	/**
	 * Updates the non-empty cells that a row or column pass has already updated, without adding
	 * the indent difference a second time.
	 * @param range  target range
	 */
	private void updateCellRangeForRestAfterPass(CVRange range) {
		boolean mdIndent = m_mdIndent;
		if (m_diffIndent != 0) {
			m_mdIndent = false;
		}
		try {
			updateCellRangeForRest(range);
		} finally {
			m_mdIndent = mdIndent;
		}
	}

	/**
	 * Updates the format including the empty cells.
	 * @param range  target cell range
	 */
	private final void updateCellRangeWithEmpty(CVRange range) {
		// Does not apply updateFormat. Empty cells are turned into blank cells that hold the
		// format index they currently show.
		int r1 = range.getRow1();
		int c1 = range.getCol1();
		int r2 = range.getRow2();
		int c2 = range.getCol2();

		int rowCnt = r2;
		int colCnt = c2;

		while ((rowCnt >= r1)) {
			// For each row included the specified range.
			if (!ignoreHiddenRow || !m_sheet.isHiddenRow(rowCnt)) {
				colCnt = c2;

				while ((colCnt >= c1)) {
					// For each cell on given row.
					if (m_sheet.isCellEmpty(rowCnt, colCnt)) {
						// The blank cell takes the index from getCellFormatIndex, so it keeps the
						// same look once it has a cell of its own.
						m_sheet.setCellData(
									rowCnt,
									colCnt,
									new CVBlankCell(m_sheet.getBook(),
											m_sheet.getCellFormatIndex(rowCnt, colCnt)));
					}
					colCnt--;
				}
			}
			rowCnt--;
		}

		if (m_mdBorder) {
			updateOutlineBorderForCellRange(range);
		}
	}

	/**
	 * Updates the strun
	 * @param struns  struns to be updated
	 * @param baseFont  original base font
	 * @param newBaseFont  new base font
	 */
	private void updateCellStrun(Strun[] struns, CellFont baseFont, CellFont newBaseFont) {
		// Each run font is cloned from the manager and changed only for flagged attributes. Values
		// are taken from the cell's new font, so runs follow the cell for every changed attribute.
		CellFontMgr fontMgr = m_sheet.getBook().getCellFontMgr();

		for (int i = 0; i < struns.length; i++) {
			short fontIndex = struns[i].getFontIndex();
			CellFont font = (CellFont)((CellFont) fontMgr.get(fontIndex)).clone();

			if ((font.getFontColor() != newBaseFont.getFontColor()) && m_mdColor) {
				font.setFontColor(newBaseFont.getFontColor());
			}

			if ((font.getSize() != newBaseFont.getSize()) && m_mdSize) {
				font.setSize(newBaseFont.getSize());
			}

			if ((font.getStyle() != newBaseFont.getStyle()) && m_mdBold) {
				font.setBold(newBaseFont.isBold());
			}

			if ((font.getStyle() != newBaseFont.getStyle()) && m_mdItalic) {
				font.setItalic(newBaseFont.isItalic());
			}

			if ((font.getUnderline() != newBaseFont.getUnderline()) && m_mdUnderline) {
				font.setUnderline(newBaseFont.getUnderline());
			}

			if ((font.getName() != newBaseFont.getName()) && m_mdName) {
				font.setName(newBaseFont.getName());
			}

			if ((font.isStrike() != newBaseFont.isStrike()) && m_mdStrike) {
				font.setStrike(newBaseFont.isStrike());
			}

			if ((font.isSuper() != newBaseFont.isSuper()) && m_mdScript) {
				font.setSuper(newBaseFont.isSuper());
			}

			if ((font.isSub() != newBaseFont.isSub()) && m_mdScript) {
				font.setSub(newBaseFont.isSub());
			}
			// The changed font is interned. A new Strun with the same run start is created only
			// when the font index changed.
			short newFontIndex = (short) fontMgr.getIndexOf(font);

			if (newFontIndex != fontIndex) {
				struns[i] = new Strun(struns[i].getRunStart(), newFontIndex);
			}
		}
	}

	/**
	 * Updates the column format of whole columns range
	 * @param c1  start column index
	 * @param c2  end column index
	 * @param index  cell format index to be applied
	 */
	private void updateColFormatForWholeCols(int c1, int c2, short index) {
		CVColInfoMgr colInfoMgr = m_sheet.getColInfoMgr();

		// Split so that column info boundaries line up with c1 and c2. An info covering 3..8 with
		// c1 = 5 becomes 3..4 and 5..8, and only 5..8 is changed.
		CVColInfo colInfo = colInfoMgr.getColInfo(c1);

		// if c1 is in the middle of current CVColInfo, have to split that.
		if (colInfo != null && colInfo.getFirstIndex() < c1) {
			colInfoMgr.split(c1);
		}

		colInfo = colInfoMgr.getColInfo(c2);

		// if c2 is in the middle of current CVColInfo, have to split that.
		if (colInfo != null && colInfo.getLastIndex() > c2) {
			colInfoMgr.split(c2 + 1);
		}

		int maxCol = colInfoMgr.getLastCol();
		int s = c1;

		// c jumps to the last index of each info it handles, so every info is formatted once. s
		// marks the first column not yet covered.
		for (int c = c1; c <= c2 && c <= maxCol; c++) {
			colInfo = colInfoMgr.getColInfo(c);

			if (colInfo != null) {
				// fills the gap before this column info with a new one
				if (colInfo.getFirstIndex() > s) {
					// Columns in a gap before an info had no info of their own. They get the
					// standard width and the given index, which is the updated sheet default.
					colInfoMgr.setColInfo(s, new CVColInfo(
								s,
								colInfo.getFirstIndex() - 1,
								colInfoMgr.getStandardColWidth(),
								(short) 0,
								index));
				}

				short cellFormatIndex = m_sheet.getColFormatIndex(colInfo);

				// getting new cell format.
				CellFormat cellFormat = (CellFormat) m_sheet.getCellFormat(cellFormatIndex).clone();

				// updating the format of the cell
				updateFormat(cellFormat, colInfo.getFirstIndex() == c1, false,
						colInfo.getLastIndex() == c2, false);

				colInfo.setCellFormatIndex((short) m_cellFormatMgr.getIndexOf(cellFormat));
				c = colInfo.getLastIndex();
				s = c + 1;
			}
		}

		// Columns after the last existing info, up to c2, are covered by one new info.
		if (s <= c2) {
			colInfo = new CVColInfo(s, c2, colInfoMgr.getStandardColWidth(), (short) 0, index);
			colInfoMgr.setColInfo(s, colInfo);
		}
	}

	/**
	 * Updates entire row
	 * @param range  target cell range
	 */
	private final void updateEntireRows(CVRange range) {
		int sr = range.getRow1();
		int r = range.getRow2();
		int start = r;

		while ((r >= sr)) {
			// For each row included the specified range.
			if (!ignoreHiddenRow || !m_sheet.isHiddenRow(r)) {
				// The top edge is the first row of the range and the bottom edge is row2. Rows are
				// walked from the bottom up.
				_updateEntireRows(r, (r == sr), (r == start));
			}

			r--;
		}
		if (m_mdBorder) {
			updateBoundaryBorderForWholeRows(range);
		}
	}

	/**
	 * Updates the given font
	 * @param font  font
	 */
	private void updateFont(CellFont font) {
		if (m_mdName) {
			font.setName(m_name);
		}

		if (m_mdBold) {
			font.setBold(m_bold);
		}

		if (m_mdItalic) {
			font.setItalic(m_italic);
		}

		if (m_mdSize) {
			// A zero difference sets the absolute size m_size. Otherwise only the sign matters,
			// and the size moves one table step per call.
			if (m_diffFontSize == 0) {
				font.setSize(m_size);
			} else {
				if (m_diffFontSize > 0) {
					float fontSize = incFontSize(font.getSize());
					font.setSize(fontSize);
				} else {
					float fontSize = decFontSize(font.getSize());
					font.setSize(fontSize);
				}
			}
		}

		if (m_mdUnderline) {
			font.setUnderline(m_underline);
		}

		if (m_mdColor) {
			font.setFontColor(m_color);
		}

		if (m_mdStrike) {
			font.setStrike(m_strike);
		}

		if (m_mdScript) {
			// Superscript and subscript are always written together under one flag.
			font.setSuper(m_super);
			font.setSub(m_sub);
		}
	}

	/**
	 * Updates format string
	 * @param cellFormat  target cell format
	 */
	private void updateFormatStr(CellFormat cellFormat) {
		if (m_mdFormat) {
			cellFormat.setFormat(m_format);
		}
	}

	/**
	 * Clears the right border of the cells left of the given cell range.
	 * @param range  target cell range
	 */
	private void updateLeftBorderForCellRange(CVRange range) {
		// left boundary
		int c = range.getCol1() - 1;
		int r1 = range.getRow1();
		int r2 = range.getRow2();

		if (c >= 0) {
			// if the cell range is on the left edge, nothing happens.
			for (int r = r1; r <= r2; r++) {
				if (!ignoreHiddenRow || !m_sheet.isHiddenRow(r)) {
					short curIndex = m_sheet.getCellFormatIndex(r, c);

					// getting new cell format.
					CellFormat cellFormat = (CellFormat) m_sheet.getCellFormat(curIndex).clone();
					cellFormat.setRightColor((byte) 56);
					cellFormat.setRightStyle((byte) 0);

					// replacing the cell format to new cell format
					short newIndex = (short) m_cellFormatMgr.getIndexOf(cellFormat);

					if (curIndex != newIndex) {
						m_sheet.setCellData(r, c, newIndex);
					}
				}
			}
		}
	}

	/**
	 * Clears the right border of the column left of the given whole columns.
	 * @param range  target cell range
	 */
	private void updateLeftBoundaryForWholeCols(CVRange range) {
		// left boundary
		int c = range.getCol1() - 1;

		if (c >= 0) {
			// if the cell range is on the left edge, nothing happens.

			CVColInfoMgr colInfoMgr = m_sheet.getColInfoMgr();

			CVColInfo colInfo = colInfoMgr.getColInfo(c);

			short curIndex = m_sheet.getColFormatIndex(colInfo);

			// getting new cell format.
			CellFormat cellFormat = (CellFormat) m_sheet.getCellFormat(curIndex).clone();
			cellFormat.setRightColor((byte) 56);
			cellFormat.setRightStyle((byte) 0);

			// replacing the cell format to new cell format
			short newIndex = (short) m_cellFormatMgr.getIndexOf(cellFormat);

			if (curIndex != newIndex) {
				colInfo.setCellFormatIndex(newIndex);
			}

			int r1 = m_sheet.getFirstRow();
			int r2 = m_sheet.getLastRow();

			for (int r = r1; r <= r2; r++) {
				if (!ignoreHiddenRow || !m_sheet.isHiddenRow(r)) {
					short _curIndex = m_sheet.getCellFormatIndex(r, c);

					// getting new cell format.
					CellFormat cf = (CellFormat) m_sheet.getCellFormat(_curIndex).clone();
					cf.setRightColor((byte) 56);
					cf.setRightStyle((byte) 0);

					// replacing the cell format to new cell format
					short _newIndex = (short) m_cellFormatMgr.getIndexOf(cf);

					if (_curIndex != _newIndex) {
						m_sheet.setCellData(r, c, _newIndex);
					}
				}
			}
		}
	}

	/**
	 * Clears the facing borders of the cells around the given cell range.
	 * @param range  target cell range
	 */
	private void updateOutlineBorderForCellRange(CVRange range) {
		if (m_mdLeft) {
			if (m_bUpdateLeftBounds) {
				updateLeftBorderForCellRange(range);
			}
		}

		if (m_mdTop) {
			if (m_bUpdateTopBounds) {
				updateTopBorderForCellRange(range);
			}
		}

		if (m_mdRight) {
			if (m_bUpdateRightBounds) {
				updateRightBorderForCellRange(range);
			}
		}

		if (m_mdBottom) {
			if (m_bUpdateBottomBounds) {
				updateBottomBorderForCellRange(range);
			}
		}
	}

	/**
	 * Updates pattern
	 * @param cellFormat  target cell format
	 */
	private void updatePattern(CellFormat cellFormat) {
		byte curPattern = cellFormat.getPatternType();
		byte newPattern;

		if (m_mdPatternType) {
			newPattern = m_patternType;
		} else if (m_mdFillColor && curPattern == 0) {
			newPattern = 1;
		} else {
			newPattern = curPattern;
		}

		cellFormat.setPatternType(newPattern);

		// pattern type 1 keeps its colors swapped, so switching to or from it swaps them
		boolean needToChangePatternAndFillColor = ((newPattern == 1 && curPattern != 1) || (newPattern != 1 && curPattern == 1));

		// The swap must come before the new colors are written, or the new colors would be swapped
		// away. Going from pattern 0 to 1 with fill A and pattern color B gives fill B and pattern
		// color A.
		if (needToChangePatternAndFillColor) {
			byte curPatternColor = cellFormat.getPatternColor();
			cellFormat.setPatternColor(cellFormat.getFillColor());
			cellFormat.setFillColor(curPatternColor);
		}

		if (m_mdPatternColor) {
			// Under pattern 1 the roles are stored swapped: the pattern color goes to the fill
			// slot and the fill color to the pattern slot.
			if (newPattern == 1) {
				cellFormat.setFillColor(m_patternColor);
			} else {
				cellFormat.setPatternColor(m_patternColor);
			}
		}

		if (m_mdFillColor) {
			if (newPattern == 1) {
				cellFormat.setPatternColor(m_fillColor);
			} else {
				cellFormat.setFillColor(m_fillColor);
			}
		}
	}

	/**
	 * Updates protection format
	 * @param cellFormat  target cell format
	 */
	private void updateProtect(CellFormat cellFormat) {
		if (m_mdLock) {
			cellFormat.setLocked(m_lock);
		}

		if (m_mdHide) {
			cellFormat.setHidden(m_hide);
		}
	}

	/**
	 * Clears the left border of the cells right of the given cell range.
	 * @param range  target cell range
	 */
	private void updateRightBorderForCellRange(CVRange range) {
		// right boundary
		int c = range.getCol2() + 1;
		int r1 = range.getRow1();
		int r2 = range.getRow2();

		if (c <= m_sheet.getMaxCol()) {
			// if the cell range is on the right edge, nothing happens.
			for (int r = r1; r <= r2; r++) {
				if (!ignoreHiddenRow || !m_sheet.isHiddenRow(r)) {
					short curIndex = m_sheet.getCellFormatIndex(r, c);

					// getting new cell format.
					CellFormat cellFormat = (CellFormat) m_sheet.getCellFormat(curIndex).clone();
					cellFormat.setLeftColor((byte) 56);
					cellFormat.setLeftStyle((byte) 0);

					// replacing the cell format to new cell format
					short newIndex = (short) m_cellFormatMgr.getIndexOf(cellFormat);

					if (curIndex != newIndex) {
						m_sheet.setCellData(r, c, newIndex);
					}
				}
			}
		}
	}

	/**
	 * Clears the left border of the column right of the given whole columns.
	 * @param range  target cell range
	 */
	private void updateRightBoundaryForWholeCols(CVRange range) {
		// right boundary
		int c = range.getCol2() + 1;

		if (c <= m_sheet.getMaxCol()) {
			// if the cell range is on the right edge, nothing happens.

			CVColInfoMgr colInfoMgr = m_sheet.getColInfoMgr();

			CVColInfo colInfo = colInfoMgr.getColInfo(c);

			short curIndex = m_sheet.getColFormatIndex(colInfo);

			// getting new cell format.
			CellFormat cellFormat = (CellFormat) m_sheet.getCellFormat(curIndex).clone();
			cellFormat.setLeftColor((byte) 56);
			cellFormat.setLeftStyle((byte) 0);

			// replacing the cell format to new cell format
			short newIndex = (short) m_cellFormatMgr.getIndexOf(cellFormat);

			if (curIndex != newIndex) {
				colInfo.setCellFormatIndex(newIndex);
			}

			int r1 = m_sheet.getFirstRow();
			int r2 = m_sheet.getLastRow();

			for (int r = r1; r <= r2; r++) {
				if (!ignoreHiddenRow || !m_sheet.isHiddenRow(r)) {
					short _curIndex = m_sheet.getCellFormatIndex(r, c);

					// getting new cell format.
					CellFormat cf = (CellFormat) m_sheet.getCellFormat(_curIndex).clone();
					cf.setLeftColor((byte) 56);
					cf.setLeftStyle((byte) 0);

					// replacing the cell format to new cell format
					short _newIndex = (short) m_cellFormatMgr.getIndexOf(cf);

					if (_curIndex != _newIndex) {
						m_sheet.setCellData(r, c, _newIndex);
					}
				}
			}
		}
	}

	/**
	 * Clears the bottom border of the row above the given cell range.
	 * @param range  target cell range
	 */
	private void updateTopBorderForCellRange(CVRange range) {
		// top boundary
		int r = range.getRow1() - 1;
		int c1 = range.getCol1();
		int c2 = range.getCol2();

		if (r >= 0) {
			// if the cell range is on the top edge, nothing happens.
			if (!ignoreHiddenRow || !m_sheet.isHiddenRow(r)) {
				CVRow row = m_sheet.newRow(r);

				for (int c = c1; c <= c2; c++) {
					short curIndex = m_sheet.getCellFormatIndex(r, c);

					// getting new cell format.
					CellFormat cellFormat = (CellFormat) m_sheet.getCellFormat(curIndex).clone();
					cellFormat.setBottomColor((byte) 56);
					cellFormat.setBottomStyle((byte) 0);
					// replacing the cell format to new cell format
					short newIndex = (short) m_cellFormatMgr.getIndexOf(cellFormat);

					if (curIndex != newIndex) {
						if (row.get(c) == null || row.get(c).isEmptyCell()) {
							m_sheet.setCellData(r, c, newIndex);
						} else {
							row.get(c).setCellFormatIndex(m_sheet.getBook(), newIndex);
						}
					}
				}
			}
		}
	}

	/**
	 * Clears the bottom border of the row above the given whole rows.
	 * @param range  target cell range
	 */
	private void updateTopBoundaryBorderForWholeRows(CVRange range) {
		// top boundary
		int r = range.getRow1() - 1;

		if (r >= 0) {
			CVRow row = m_sheet.newRow(r);

			short curIndex = m_sheet.getRowFormatIndex(row);

			// getting new row format.
			CellFormat cellFormat = (CellFormat) m_sheet.getCellFormat(curIndex).clone();
			cellFormat.setBottomColor((byte) 56);
			cellFormat.setBottomStyle((byte) 0);

			// getting the updated row format's index.
			short newIndex = (short) m_cellFormatMgr.getIndexOf(cellFormat);

			if (curIndex != newIndex) {
				row.setCellFormatIndex(newIndex);
				if (newIndex != m_sheet.getCellFormatIndex()) {
					row.setFormatted(true);
				}
			}

			int c1 = row.getFirstCol();
			int c2 = row.getLastCol();

			for (int c = c1; c <= c2; c++) {
				short _curIndex = m_sheet.getCellFormatIndex(r, c);

				// getting new cell format.
				CellFormat cf = (CellFormat) m_sheet.getCellFormat(_curIndex).clone();
				cf.setBottomColor((byte) 56);
				cf.setBottomStyle((byte) 0);

				// replacing the cell format to new cell format
				short _newIndex = (short) m_cellFormatMgr.getIndexOf(cf);

				if (_newIndex != _curIndex) {
					if (row.get(c) == null) {
						m_sheet.setCellData(r, c, _newIndex);
					} else {
						row.get(c).setCellFormatIndex(m_sheet.getBook(), _newIndex);
					}
				}
			}
		}
	}

	/**
	 * Updates the whole column range
	 * @param range  target cell range
	 */
	private final void updateWholeCols(CVRange range) {
		int r1 = m_sheet.getFirstRow();
		int r2 = m_sheet.getLastRow();
		int c1 = range.getCol1();
		int c2 = range.getCol2();

		// for updating columns' default format
		CellFormatMgr cellFormatMgr = m_sheet.getBook().getCellFormatMgr();

		// Applies the changes with no edges to the sheet's default format. The result is used for
		// the column infos created to fill gaps.
		CellFormat sheetDefaultCellFormat = (CellFormat) ((CellFormat) cellFormatMgr.get(m_sheet.getCellFormatIndex())).clone();
		updateFormat(sheetDefaultCellFormat, false, false, false, false);

		int newIndex = m_cellFormatMgr.getIndexOf(sheetDefaultCellFormat);

		updateColFormatForWholeCols(c1, c2, (short) newIndex);

		// for updating all exist cells
		for (int r = r2; r >= r1; r--) {
			CVRow row = m_sheet.get(r);

			// Rows without a record are skipped, along with hidden rows while a filter is active.
			// Their cells rely on the column formats just updated.
			if ((ignoreHiddenRow && row != null && row.isHidden())
					|| row == null) {
				continue;
			}

			for (int c = c2; c >= c1; c--) {
				updateCellFormatForWholeCols(r, c, c1, c2);
			}
		}

		if (m_mdBorder) {
			updateBoundaryBorderForWholeCols(range);
		}
	}

	/**
	 * Updates the whole sheet.
	 * @param range  target cell range
	 */
	private final void updateWholeSheet(CVRange range) {
		int r1 = m_sheet.getFirstRow();
		int r2 = m_sheet.getLastRow();
		int c1 = range.getCol1();
		int c2 = range.getCol2();

		// for updating columns' default format
		CellFormatMgr cellFormatMgr = m_sheet.getBook().getCellFormatMgr();

		CellFormat sheetDefaultCellFormat = (CellFormat) ((CellFormat) cellFormatMgr.get(m_sheet.getCellFormatIndex())).clone();
		updateFormat(sheetDefaultCellFormat, false, false, false, false);

		int newIndex = m_cellFormatMgr.getIndexOf(sheetDefaultCellFormat);

		updateColFormatForWholeCols(c1, c2, (short) newIndex);

		// for updating all exist cells
		for (int r = r2; r >= r1; r--) {
			CVRow row = m_sheet.get(r);

			if ((ignoreHiddenRow && row != null && row.isHidden())
					|| row == null) {
				continue;
			}

			// For the whole sheet, the row formats are updated as well as the cells.
			_updateRowFormatForWholeRows(r, (r == r1), (r == r2));

			for (int c = c2; c >= c1; c--) {
				updateCellFormatForWholeCols(r, c, c1, c2);
			}
		}

		if (m_mdBorder) {
			updateBoundaryBorderForWholeCols(range);
		}

		// Set last. The row formats above were compared against the old default index when
		// deciding setFormatted, and the new column infos already use newIndex.
		m_sheet.setCellFormatIndex((short) newIndex);
	}

	/**
	 * Updates virtually whole columns
	 * @param range  target cell range
	 */
	private final void updateWholeVirtualCols(CVRange range) {
		int c1 = range.getCol1();
		int c2 = range.getCol2();

		// for updating columns' default format
		CellFormatMgr cellFormatMgr = m_sheet.getBook().getCellFormatMgr();

		CellFormat sheetDefaultCellFormat = (CellFormat) ((CellFormat) cellFormatMgr.get(m_sheet.getCellFormatIndex())).clone();
		updateFormat(sheetDefaultCellFormat, false, false, false, false);

		int newIndex = m_cellFormatMgr.getIndexOf(sheetDefaultCellFormat);

		updateColFormatForWholeCols(c1, c2, (short) newIndex);

		if (m_mdBorder) {
			updateBoundaryBorderForWholeCols(range);
		}
	}

	/**
	 * @see java.lang.Object#clone()
	 */
	@Override
	public Object clone() {
		// Goes through the constructor, so the sheet managers and the auto filter state are read
		// again before the fields are copied over. m_name is shared as the same String reference.
		CVFormatSetter formatSetter = new CVFormatSetter(m_sheet);
		formatSetter.ignoreHiddenRow = this.ignoreHiddenRow;
		formatSetter.m_bold = this.m_bold;
		formatSetter.m_bottomColor = this.m_bottomColor;
		formatSetter.m_bottomStyle = this.m_bottomStyle;
		formatSetter.m_bUpdateBottomBounds = this.m_bUpdateBottomBounds;
		formatSetter.m_bUpdateBoundsBorder = this.m_bUpdateBoundsBorder;
		formatSetter.m_bUpdateLeftBounds = this.m_bUpdateLeftBounds;
		formatSetter.m_bUpdateRightBounds = this.m_bUpdateRightBounds;
		formatSetter.m_bUpdateTopBounds = this.m_bUpdateTopBounds;
		formatSetter.m_cellFormatMgr = this.m_cellFormatMgr;
		formatSetter.m_colInfos = this.m_colInfos;
		formatSetter.m_color = this.m_color;
		formatSetter.m_diagColor = this.m_diagColor;
		formatSetter.m_diagGrbit = this.m_diagGrbit;
		formatSetter.m_diagStyle = this.m_diagStyle;
		formatSetter.m_diffFontSize = this.m_diffFontSize;
		formatSetter.m_diffIndent = this.m_diffIndent;
		formatSetter.m_fillColor = this.m_fillColor;
		formatSetter.m_format = this.m_format;
		formatSetter.m_formatStrMgr = this.m_formatStrMgr;
		formatSetter.m_hAlign = this.m_hAlign;
		formatSetter.m_hide = this.m_hide;
		formatSetter.m_horizonColor = this.m_horizonColor;
		formatSetter.m_horizonStyle = this.m_horizonStyle;
		formatSetter.m_indent = this.m_indent;
		formatSetter.m_italic = this.m_italic;
		formatSetter.m_leftColor = this.m_leftColor;
		formatSetter.m_leftStyle = this.m_leftStyle;
		formatSetter.m_lock = this.m_lock;
		formatSetter.m_mdAlignment = this.m_mdAlignment;
		formatSetter.m_mdBold = this.m_mdBold;
		formatSetter.m_mdBorder = this.m_mdBorder;
		formatSetter.m_mdBottom = this.m_mdBottom;
		formatSetter.m_mdColor = this.m_mdColor;
		formatSetter.m_mdDiag = this.m_mdDiag;
		formatSetter.m_mdDiagGrbit = this.m_mdDiagGrbit;
		formatSetter.m_mdFillColor = this.m_mdFillColor;
		formatSetter.m_mdFont = this.m_mdFont;
		formatSetter.m_mdFormat = this.m_mdFormat;
		formatSetter.m_mdHAlign = this.m_mdHAlign;
		formatSetter.m_mdHide = this.m_mdHide;
		formatSetter.m_mdHorizon = this.m_mdHorizon;
		formatSetter.m_mdIndent = this.m_mdIndent;
		formatSetter.m_mdItalic = this.m_mdItalic;
		formatSetter.m_mdLeft = this.m_mdLeft;
		formatSetter.m_mdLock = this.m_mdLock;
		formatSetter.m_mdMerged = this.m_mdMerged;
		formatSetter.m_mdName = this.m_mdName;
		formatSetter.m_mdPattern = this.m_mdPattern;
		formatSetter.m_mdPatternColor = this.m_mdPatternColor;
		formatSetter.m_mdPatternType = this.m_mdPatternType;
		formatSetter.m_mdProtect = this.m_mdProtect;
		formatSetter.m_mdRight = this.m_mdRight;
		formatSetter.m_mdScript = this.m_mdScript;
		formatSetter.m_mdShrink = this.m_mdShrink;
		formatSetter.m_mdSize = this.m_mdSize;
		formatSetter.m_mdStrike = this.m_mdStrike;
		formatSetter.m_mdTop = this.m_mdTop;
		formatSetter.m_mdUnderline = this.m_mdUnderline;
		formatSetter.m_mdVAlign = this.m_mdVAlign;
		formatSetter.m_mdVertical = this.m_mdVertical;
		formatSetter.m_mdWrap = this.m_mdWrap;
		formatSetter.m_merged = this.m_merged;
		formatSetter.m_name = this.m_name;
		formatSetter.m_patternColor = this.m_patternColor;
		formatSetter.m_patternType = this.m_patternType;
		formatSetter.m_rightColor = this.m_rightColor;
		formatSetter.m_rightStyle = this.m_rightStyle;
		formatSetter.m_sheet = this.m_sheet;
		formatSetter.m_shrink = this.m_shrink;
		formatSetter.m_size = this.m_size;
		formatSetter.m_strike = this.m_strike;
		formatSetter.m_sub = this.m_sub;
		formatSetter.m_super = this.m_super;
		formatSetter.m_topColor = this.m_topColor;
		formatSetter.m_topStyle = this.m_topStyle;
		formatSetter.m_underline = this.m_underline;
		formatSetter.m_vAlign = this.m_vAlign;
		formatSetter.m_verticalColor = this.m_verticalColor;
		formatSetter.m_verticalStyle = this.m_verticalStyle;
		formatSetter.m_wrap = this.m_wrap;
		return formatSetter;
	}

	/**
	 * Sets the format index to apply
	 * @param recordIndex  format index
	 */
	public final void setFormatStr(short recordIndex) {
		// Only flags and stores the index. It is applied to each cell format by updateFormatStr.
		m_mdFormat = true;
		m_format = recordIndex;
	}

	/**
	 * Sets the bold state to apply
	 */
	public final void setBold(boolean bold) {
		m_mdFont = m_mdBold = true;
		m_bold = bold;
	}

	/**
	 * Sets the italic state to apply
	 */
	public final void setItalic(boolean italic) {
		m_mdFont = m_mdItalic = true;
		m_italic = italic;
	}

	/**
	 * Sets the font size to apply, in points
	 */
	public final void setSize(float size) {
		m_mdFont = m_mdSize = true;
		m_size = size;
		m_diffFontSize = 0;
	}

	/**
	 * Sets the palette index of the font colour to apply
	 */
	public final void setColor(byte color) {
		m_mdFont = m_mdColor = true;
		m_color = color;
	}

	/**
	 * Sets superscript and subscript to apply; at most one of them is true
	 */
	public final void setScript(boolean superScript, boolean subScript) {
		m_mdFont = m_mdScript = true;
		m_super = superScript;
		m_sub = subScript;
	}

	/**
	 * Sets the horizontal alignment to apply, shifted as CellFormat keeps it
	 */
	public final void setHAlign(int hAlign) {
		m_mdAlignment = m_mdHAlign = true;
		m_hAlign = hAlign;
	}

	/**
	 * Sets the vertical alignment to apply, shifted as CellFormat keeps it
	 */
	public final void setVAlign(int vAlign) {
		m_mdAlignment = m_mdVAlign = true;
		m_vAlign = vAlign;
	}

	/**
	 * Sets the wrap state to apply
	 */
	public final void setWrap(boolean wrap) {
		m_mdAlignment = m_mdWrap = true;
		m_wrap = wrap;
	}

	/**
	 * Sets the indent to add to each cell's indent
	 */
	public final void setDiffIndent(byte diffIndent) {
		m_mdAlignment = m_mdIndent = true;
		m_diffIndent = diffIndent;
	}

	/**
	 * Sets the merged state to apply
	 */
	public final void setMerged(boolean merged) {
		m_mdAlignment = m_mdMerged = true;
		m_merged = merged;
	}

	/**
	 * Sets the palette index of the fill colour to apply
	 */
	public final void setFillColor(byte color) {
		m_mdPattern = m_mdFillColor = true;
		m_fillColor = color;
	}

	/**
	 * Sets the line style and colour of the outer left, top, right and bottom borders and of the
	 * inner vertical and horizontal ones; a null style leaves that border as it is.
	 */
	public final void setBorders(Byte left, Byte top, Byte right, Byte bottom, Byte vertical, Byte horizon,
			byte color) {
		m_mdBorder = true;
		if (m_mdLeft = left != null) {
			m_leftStyle = left.byteValue();
			m_leftColor = color;
		}
		if (m_mdTop = top != null) {
			m_topStyle = top.byteValue();
			m_topColor = color;
		}
		if (m_mdRight = right != null) {
			m_rightStyle = right.byteValue();
			m_rightColor = color;
		}
		if (m_mdBottom = bottom != null) {
			m_bottomStyle = bottom.byteValue();
			m_bottomColor = color;
		}
		if (m_mdVertical = vertical != null) {
			m_verticalStyle = vertical.byteValue();
			m_verticalColor = color;
		}
		if (m_mdHorizon = horizon != null) {
			m_horizonStyle = horizon.byteValue();
			m_horizonColor = color;
		}
	}

	/**
	 * Updates the format for the specified cell format.
	 * @param cellFormat  target cell format
	 * @param leftEdge  whether the given cell is on left edge or not
	 * @param topEdge  whether the given cell is on top edge or not
	 * @param rightEdge  whether the given cell is on right edge or not
	 * @param bottomEdge  whether the given cell is on bottom edge or not
	 */
	public final void updateFormat(CellFormat cellFormat, boolean leftEdge, boolean topEdge,
			boolean rightEdge, boolean bottomEdge) {
		// Groups are applied in a fixed order. Each group runs only when its group flag is set.
		if (m_mdAlignment) {
			updateAlignment(cellFormat);
		}

		if (m_mdPattern) {
			updatePattern(cellFormat);
		}

		if (m_mdProtect) {
			updateProtect(cellFormat);
		}

		if (m_mdBorder) {
			updateBorder(cellFormat, leftEdge, topEdge, rightEdge, bottomEdge);
		}

		if (m_mdFormat) {
			updateFormatStr(cellFormat);
		}

		if (m_mdFont) {
			CellFontMgr cellFontMgr = m_sheet.getBook().getCellFontMgr();
			CellFont cellFont = (CellFont) cellFontMgr.get(cellFormat.getCellFont());
			// The font is cloned and given a new index only when it differs from the current one,
			// so unchanged fonts keep their index.
			CellFont newCellFont = (CellFont) cellFont.clone();

			updateFont(newCellFont);

			if (!newCellFont.equals(cellFont)) {
				cellFormat.setCellFont((short) m_sheet.getBook().getCellFontMgr().getIndexOf(newCellFont));
			}
		}
	}

	/**
	 * Updates the format of given range
	 * @param range  target cell range
	 */
	public final void updateRange(CVRange range) {
		// The cases are tested in this order and the first match wins. Every case except a plain
		// cell range then also updates the non-empty cells in the used area.
		if (range.isVirtualEntireCol(m_sheet)) {
			// Gives the empty cells in the rows above the range blank cells first, so they keep
			// the format they show now when the column formats change next.
			CVRange r1 = new CVRange(0, range.getCol1(), range.getRow1() - 1, range.getCol2());
			updateCellRangeWithEmpty(r1);
			updateWholeVirtualCols(range);
			updateCellRangeForRest(range);
		} else if (range.isWholeSheet(m_sheet)) {
			updateWholeSheet(range);
			updateCellRangeForRestAfterPass(range);
		} else if (range.isEntireRow(m_sheet)) {
			updateEntireRows(range);
			updateCellRangeForRestAfterPass(range);
		} else if (range.isEntireCol(m_sheet)) {
			updateWholeCols(range);
			updateCellRangeForRestAfterPass(range);
		} else {
			updateCellRange(range);
		}

		// merged cells contained in the range
		if (range.isWholeSheet(m_sheet) || range.isEntireRow(m_sheet) || range.isEntireCol(m_sheet)) {
			CVRange[] ranges = m_sheet.getMergedCells().getContainedMergedCells(range)
					.getContainedRanges(range);
			if (ranges != null) {
				int l = ranges.length;
				for (int i = 0; i < l; i++) {
					updateCellRange(ranges[i]);
				}
			}
		}
	}

	/**
	 * Updates the format of given range
	 * @param range  array of target cell range
	 */
	public final void updateRanges(CVRange[] range) {
		// Each range is applied separately, so borders follow each range's own edges. An empty
		// array changes nothing.
		int l = range.length;
		for(int i = 0; i < l; i++){
			updateRange(range[i]);
		}
	}

	/**
	 * Updates the format for selection
	 */
	public final void updateSelRange() {
		updateSelRange(m_sheet.getSelection());
	}

	/**
	 * Updates format
	 */
	public final void updateSelRange(CVSelection sel) {
		updateRanges(sel.getRefs());
	}
}
