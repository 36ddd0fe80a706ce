package com.tf.thinkdroid.calc.view;

import android.graphics.Paint;
import android.graphics.Rect;
import android.view.ViewConfiguration;

import com.tf.awt.Point;
import java.awt.Rectangle;
import com.tf.common.beans.PropertyChangeEvent;
import com.tf.common.beans.PropertyChangeListener;
import com.tf.cvcalc.base.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFontMgr;
import com.tf.cvcalc.base.util.CVUnitConverter;
import com.tf.cvcalc.doc.CVColInfo;
import com.tf.cvcalc.doc.CVColInfoMgr;
import com.tf.cvcalc.doc.CVRCBounds;
import com.tf.cvcalc.doc.CVRange;
import com.tf.cvcalc.doc.CVRow;
import com.tf.cvcalc.doc.CVShapeBounds;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.RowBlockContainer;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.IShape;
import com.tf.thinkdroid.calc.util.CVModifiableEvent;
import com.tf.thinkdroid.calc.util.CalcUtils;
import com.tf.thinkdroid.calc.view.data.CellOffset;
import com.tf.thinkdroid.calc.view.data.ColViewInfo;
import com.tf.thinkdroid.calc.view.data.ColViewInfos;
import com.tf.thinkdroid.calc.view.data.RowViewInfo;
import com.tf.thinkdroid.calc.view.data.RowViewInfos;
import com.tf.thinkdroid.calc.view.util.PaintUtils;

/**
 * Keeps the pixel geometry of one sheet view at the current zoom. Every two-element array holds
 * index 0 for the frozen part and index 1 for the scrolling part. Option bit 1 selects the
 * scrolling columns and option bit 2 the scrolling rows.
 */
public class SheetViewGuide implements PropertyChangeListener {

	/**
	 * This point and event are reused for every movedBy fire, so a listener must read the point
	 * before the next fire, as moveBy does.
	 */
	private Point tempPoint = new Point();
	BookView bookView;
	private CVSheet sheet;
	private CVColInfoMgr colInfoManager;
	private SmoothScroller scroller;
	private CVModifiableEvent event = new CVModifiableEvent(this);

	/**
	 * True if rows of the sheet are frozen.
	 */
	private boolean rowFrozen;
	/**
	 * Indicates row which is just under the frozen rows. 0 if there are no frozen rows.
	 */
	private int frozenRow;
	/**
	 * The height(in scrolling direction) of the visible frozen(fixed) part of this sheet.
	 * The height of the hidden frozen rows is kept in frozenHiddenHeight.
	 * @see  #getVerticalScrollRange
	 * @see  #getVerticalScrollOffset
	 */
	private int frozenHeight;
	/**
	 * True if columns of the sheet are frozen.
	 */
	private boolean colFrozen;
	/**
	 * Indicates column which is just right of the frozen columns. 0 if there are no frozen columns.
	 */
	private int frozenCol;

	/**
	 * The width(in scrolling direction) of the visible frozen(fixed) part of this sheet.
	 * The width of the hidden frozen columns is kept in frozenHiddenWidth.
	 * @see  #getHorizontalScrollRange
	 * @see  #getHorizontalScrollOffset
	 */
	private int frozenWidth;
	private int frozenHiddenWidth;
	private int frozenHiddenHeight;

	private RowViewInfos[] rowInfos = { new RowViewInfos(), new RowViewInfos() };
	private ColViewInfos[] colInfos = { new ColViewInfos(), new ColViewInfos() };
	private CellOffset.Row[] rowOffsets = { new CellOffset.Row(), new CellOffset.Row() };
	private CellOffset.Col[] colOffsets = { new CellOffset.Col(), new CellOffset.Col() };

	private int[] minRows = { 0, 0 };
	private int[] minCols = { 0, 0 };

	/**
	 * The smallest x value of the sheet.(relative position)
	 */
	private int[] minX = { 0, 0 };
	/**
	 * The smallest y value of the sheet.(relative position)
	 */
	private int[] minY = { 0, 0 };

	private int maxRow;
	private int maxCol;

	int[] scrollX = { -1, -1 };
	int[] scrollY = { -1, -1 };
	private int[] widths = { 0, 0 };
	private int[] heights = { 0, 0 };
	private int actualWidth;
	private int actualHeight;
	private boolean colsHidden;
	private boolean rowsHidden;

	private short defaultRowHeight;
	private short defaultColWidth;
	private float zoomFactor;
	private Paint marginCalculator = new Paint();
	private float defaultMargin;
	private int lastCol;
	private int lastRow;
	private boolean showFormulas;

	/**
	 * recycle must run before use, since it sets the sheet, manager and scroller.
	 */
	SheetViewGuide() {
		marginCalculator.setAntiAlias(true);
	}

	public SheetViewGuide(BookView bookView, CVSheet sheet, float zoomFactor) {
		this();
		recycle(bookView, sheet, zoomFactor);
	}

	/**
	 * Fills the infos array with the visible (not hidden) columns.
	 * 
	 * @param infos
	 *    									target ColViewInfos
	 * @param x
	 *    									contents pixel width to fill
	 * @param start
	 *    									start column index
	 * @param offset
	 *    									pixel offset inside the start column
	 * @return number of cols
	 */
	private int fillColViewInfos(ColViewInfos infos, int x, int start, int offset) {
		int i = start;
		int offsetX = -offset;
		// not to make a function call per loop
		CVColInfoMgr colInfoManager = this.colInfoManager;
		short defaultColWidth = this.defaultColWidth;
		int maxCol = this.maxCol;
		int count = 0;
		int w;
		// The first column counts only from offset, so offsetX starts negative. Example: offset
		// 10, width 64 and x = 100 give offsetX 54 and then 118, so 2 infos are filled. Hidden
		// columns get no info, and continue still tests the loop condition, so a run of hidden
		// columns ends at maxCol. A missing column info with a zero default width stops the fill.
		do {
			CVColInfo colInfo = colInfoManager.getColInfo(i);
			int colIndex = i;
			short formatIndex = 0;
			if (colInfo == null) {
				if (defaultColWidth == 0) {
					break;
				}
				w = defaultColWidth;
			} else if (colInfo.isHidden()) {
				i++;
				continue;
			} else {
				// consider the column width of formulas.
				w = getColWidth(colInfo, false);
				formatIndex = colInfo.getCellFormatIndex();
			}

			ColViewInfo info = infos.initInfo(count++);
			info.index = colIndex;
			info.width = w;
			info.formatIndex = formatIndex;

			i++;
			offsetX += w;
		} while (offsetX < x && i <= maxCol);

		infos.setCount(count);
		infos.setOffset(offset);
		return count;
	}

	/**
	 * Fills the infos array with the visible (not hidden) rows.
	 * 
	 * @param infos
	 *    									target RowViewInfos
	 * @param y
	 *    									contents pixel height to fill
	 * @param start
	 *    									start row index
	 * @param offset
	 *    									pixel offset inside the start row
	 * @return number of rows
	 */
	private int fillRowViewInfos(RowViewInfos infos, int y, int start, int offset) {
		CVSheet sheet = this.sheet;
		short defaultRowHeight = this.defaultRowHeight;
		if (defaultRowHeight <= 0) {
			// With no usable default height, the first info still takes start as its index, but
			// the count is 0.
			RowViewInfo info = infos.initInfo(0);
			info.index = start;
			infos.setCount(0);
			return 0;
		}

		int maxRow = this.maxRow;
		int offsetY = -offset;
		int i = start;
		int count = 0;
		int h;
		do {
			short formatIndex;
			CVRow row = sheet.get(i);
			int rowIndex = i;
			if (row == null) {
				h = defaultRowHeight;
				formatIndex = 0;
			} else if (row.isHidden()) {
				++i;
				continue;
			} else {
				h = getRowHeight(row, false);
				formatIndex = row.getCellFormatIndex();
			}
			RowViewInfo info = infos.initInfo(count++);
			info.index = rowIndex;
			info.height = h;
			info.formatIndex = formatIndex;

			++i;
			offsetY += h;
		} while (offsetY < y && i <= maxRow);

		infos.setCount(count);
		infos.setOffset(offset);
		return count;

	}

	private int getClippedXOnView(int sheetX) {
		int x;
		CellOffset.Col off;
		// In the frozen part, positions before its first shown column clamp to 0.
		if (sheetX < this.frozenCol) {
			off = this.colOffsets[0];
			if (sheetX > off.index) {
				x = getXOnView(sheetX, off.index, off.offsetX);
				if (x <= 0) {
					x = 0;
				}
			} else {
				x = 0;
			}
		} else {
			off = this.colOffsets[1];
			// In the scrolling part, columns at or left of the first shown column clamp to its
			// left edge, widths[0]. Columns past the last filled info clamp to its right edge.
			if (sheetX <= off.index) {
				x = this.widths[0];
			} else if (sheetX > this.colInfos[1].getLastInfo().index) {
				x = this.widths[0] + this.widths[1];
			} else {
				x = getXOnView(sheetX, off.index, off.offsetX);
				if (x <= 0) {
					x = 0;
				}
				x += this.widths[0];
			}
		}

		return x;
	}

	private int getClippedYOnView(int sheetY) {
		int y;
		CellOffset.Row off;
		if (sheetY < this.frozenRow) {
			off = this.rowOffsets[0];
			if (sheetY > off.index) {
				y = getYOnView(sheetY, off.index, off.offsetY);
				if (y <= 0) {
					y = 0;
				}
			} else {
				y = 0;
			}
		} else {
			off = this.rowOffsets[1];
			if (sheetY <= off.index) {
				y = this.heights[0];
			} else if (sheetY > this.rowInfos[1].getLastInfo().index) {
				y = this.heights[0] + this.heights[1];
			} else {
				y = getYOnView(sheetY, off.index, off.offsetY);
				if (y <= 0) {
					y = 0;
				}
				y += this.heights[0];
			}
		}

		return y;
	}

	private void moveBy(int movedX, int movedY) {
		// Only the scrolling part moves; options 1 and 2 select its column and row sides, and the
		// frozen part keeps its position.
		moveColInfos(1, widths[1], this.scrollX[1] + movedX);
		moveRowInfos(2, heights[1], this.scrollY[1] + movedY);
	}

	private void refreshSizeInfos() {
		CVSheet sheet = this.sheet;

		final int rt = sheet.getTopRow();
		final int ct = sheet.getLeftCol();
		final boolean rowFrozen;
		final boolean colFrozen;
		final int y;
		final int x;
		if (sheet.isFrozen()) {
			y = sheet.getY();
			x = sheet.getX();
			rowFrozen = y > 0;
			colFrozen = x > 0;
		} else {
			y = x = 0;
			rowFrozen = colFrozen = false;
		}

		this.rowFrozen = rowFrozen;
		this.colFrozen = colFrozen;
		this.frozenRow = y;
		this.frozenCol = x;

		// init default row & col sizes.
		final float zoom = this.zoomFactor;
		this.defaultRowHeight = sheet.getViewDefaultRowHeight(zoom);
		this.defaultColWidth = colInfoManager.getViewStandardColWidth(zoom);

		marginCalculator.setTextSize(CellFont.calcScrFontSize(CellFontMgr.INIT_FONT_SIZE, zoom));
		defaultMargin = PaintUtils.calcCellHorizontalMargin(marginCalculator, zoom);

		final int[] minRows = this.minRows;
		final int[] minCols = this.minCols;

		final int[] minX = this.minX;
		final int[] minY = this.minY;

		int h = 0;
		if (rowFrozen) {
			minRows[0] = rt;
			// The scrolling rows cannot go above the first unfrozen row; moveRowInfos clamps to
			// minY[1].
			minRows[1] = y;
			// define frozenhidden part of height.
			h = getRowsHeight(rt, y - 1, false);
			frozenHeight = h;
			frozenHiddenHeight = rt > 0 ? getRowsHeight(0, rt - 1, false) : 0;
		} else {
			minRows[0] = minRows[1] = 0;
			frozenHiddenHeight = frozenHeight = 0;
		}

		int w = 0;
		if (colFrozen) {
			minCols[0] = ct;
			minCols[1] = x;
			minX[0] = getXOnSheet(ct, false);
			// define hiddenfrozen part of width.
			w = getColsWidth(ct, x - 1, false);
			frozenWidth = w;
			frozenHiddenWidth = ct > 0 ? getColsWidth(0, ct - 1, false) : 0;
		} else {
			minCols[0] = minCols[1] = 0;
			frozenWidth = frozenHiddenWidth = 0;
		}

		minX[0] = getXOnSheet(minCols[0], false);
		minX[1] = getXOnSheet(minCols[1], false);
		minY[0] = getYOnSheet(minRows[0], false);
		minY[1] = getYOnSheet(minRows[1], false);

		// actualWidth covers columns up to lastCol and is the lower bound of the horizontal scroll
		// range.
		actualWidth = getColsWidth(0, lastCol, false);
		actualHeight = getRowsHeight(0, lastRow, false);

		// When columns 0..maxCol sum to no width, moveColInfos refuses to scroll and
		// isCellSelectable returns false.
		colsHidden = getColsWidth(0, maxCol, false) <= 0;
		rowsHidden = getRowsHeight(0, maxRow, false) <= 0;
	}

	private void resetSizeValues() {
		this.widths[0] = 0;
		this.widths[1] = 0;
		this.heights[0] = 0;
		this.heights[1] = 0;
	}

	/**
	 * Sets the zoom factor, keeping the relative offsets inside the first visible cells.
	 * 
	 * @param zoomFactor
	 */
	private void setZoomFactor(float zoomFactor) {

		// The ratios are taken before zoomFactor changes, because getColWidth and getRowHeight
		// read it. Example: an offset of 20 inside an 80 px column is 0.25; after the zoom
		// doubles, the column is 160 px and the offset becomes 40.
		CellOffset.Col togo0 = this.colOffsets[0];
		CellOffset.Col togo1 = this.colOffsets[1];
		CellOffset.Row torw0 = this.rowOffsets[0];
		CellOffset.Row torw1 = this.rowOffsets[1];

		// horizontal ratios
		float cwr0 = ((float) togo0.offsetX / getColWidth(togo0.index, false));
		float cwr1 = ((float) togo1.offsetX / getColWidth(togo1.index, false));
		// vertical ratios
		float rhr0 = ((float) torw0.offsetY / getRowHeight(torw0.index, false));
		float rhr1 = ((float) torw1.offsetY / getRowHeight(torw1.index, false));

		this.zoomFactor = zoomFactor;

		refreshSizeInfos();

		togo0.offsetX = (int) (cwr0 * getColWidth(togo0.index, false));
		togo1.offsetX = (int) (cwr1 * getColWidth(togo1.index, false));

		torw0.offsetY = (int) (rhr0 * getRowHeight(torw0.index, false));
		torw1.offsetY = (int) (rhr1 * getRowHeight(torw1.index, false));

		this.scrollX[0] = getXOnSheet(togo0.index, false) + togo0.offsetX;
		this.scrollX[1] = getXOnSheet(togo1.index, false) + togo1.offsetX;

		scrollY[0] = getYOnSheet(torw0.index, false) + torw0.offsetY;
		scrollY[1] = getYOnSheet(torw1.index, false) + torw1.offsetY;
	}

	/**
	 * Returns the proper scrolling point for making the cell specified by
	 * (row, col) to be visible.
	 * @param row
	 * @param col
	 * @param viewRect
	 * @param to
	 * @return scroll X&Y 
	 */
	public Point getCellViewableLocation(int row, int col, Rectangle viewRect, Point to) {
		if (to == null) {
			to = new Point();
		}

		int vx = viewRect.x;
		int vy = viewRect.y;
		int viewWidth = viewRect.width;
		int viewHeight = viewRect.height;
		int colIdx;
		int rowIdx;

		// For a frozen cell, the usable width is the frozen part right of vx. For a scrolling
		// cell, the view area over the frozen pane is cut off and vx becomes relative to the
		// scrolling part. Example: widths[0] = 100, vx = 30 and width 500 give viewWidth 430 and
		// vx 0.
		if (col < frozenCol) {
			colIdx = 0;
			viewWidth = widths[colIdx] - vx;
		} else {
			colIdx = 1;
			if (vx < widths[0]) {
				viewWidth -= (widths[0] - vx);
				vx = 0;
			} else {
				vx -= widths[0];
			}
		}

		if (row < frozenRow) {
			rowIdx = 0;
			viewHeight = heights[rowIdx] - vy;
		} else {
			rowIdx = 1;
			if (vy < heights[0]) {
				viewHeight -= (heights[0] - vy);
				vy = 0;
			} else {
				vy -= heights[0];
			}
		}

		int visW = widths[colIdx];
		int visH = heights[rowIdx];

		int scrX = scrollX[colIdx];
		int scrY = scrollY[rowIdx];

		// target cell is clipped by frozen pane on the view.
		if (vx > visW || vy > visH || viewWidth <= 0 || viewHeight <= 0) {
			to.x = scrX;
			to.y = scrY;
		} else {
			// the left-top position of the view on sheet in pixel.
			int vsX = scrX + vx;
			int vsY = scrY + vy;

			int w, h;
			// A merged cell is handled as its whole merge area.
			if (sheet.getCellFormat(row, col).isMerged()) {
				CVRange mergedCells = sheet.getMergedCells().getMergeRange(row, col);
				// after this, row and col are updated to the left-top cell row & col.
				row = mergedCells.getRow1();
				col = mergedCells.getCol1();
				h = getRowsHeight(row, mergedCells.getRow2(), false);
				w = getColsWidth(col, mergedCells.getCol2(), false);
			} else {
				h = getRowHeight(row, false);
				w = getColWidth(col, false);
			}
			int x = getXOnSheet(col, false);
			int y = getYOnSheet(row, false);

			// Example: the view is 300 high from 1000, and a cell at 1280 is 40 high. Since 1280 >
			// 1260, y = 1280 - 300 + 40 = 1020, and the cell's bottom meets the view's bottom.
			if (y > vsY + viewHeight - h) {
				// cell's bottom is below the view.
				y = h < viewHeight ? y - viewHeight + h : y;
			} else if (y >= vsY) {
				// cell's top is visible.
				// Leave scrollY as it is.
				y = vsY;
			}
			// otherwise the cell's top is upper of the view; scroll to it.
			if (x > vsX + viewWidth - w) {
				// cell's right is out of the view.
				x = w < viewWidth ? x - viewWidth + w : x;
			} else if (x >= vsX) {
				// cell's left is visible on the view.
				// Leave scrollX as it is.
				x = vsX;
			}
			// otherwise the cell's left is out of the view; scroll to it.

			// re-compensate frozen pane sizes.
			y = vy > 0 ? y - vy : y;
			x = vx > 0 ? x - vx : x;

			to.x = x;
			to.y = y;
		}

		return to;
	}

	public CVColInfoMgr getColInfoMgr() {
		return colInfoManager;
	}

	/**
	 * Returns the column view infos of the selected view part, refilling them
	 * when the width has changed. The current offset is copied to off.
	 */
	public ColViewInfos getColInfos(int option, int width, CellOffset.Col off) {
		int viewIdx = (option & 1) != 0 ? 1 : 0;
		CellOffset.Col cur = this.colOffsets[viewIdx];
		off.index = cur.index;
		off.offsetX = cur.offsetX;
		// The infos are refilled only when the requested width differs from the cached one;
		// resetSizeValues zeroes the cache to force a refill.
		if (widths[viewIdx] != width) {
			fillColViewInfos(colInfos[viewIdx], width, cur.index, cur.offsetX);
			widths[viewIdx] = width;
		}
		return colInfos[viewIdx];
	}

	/**
	 * Returns the column and the pixel offset inside it for the specified
	 * x position on the sheet.
	 * 
	 * @param x x position on the sheet
	 * @param out output offset, or null to create a new one
	 * @param showHiddenCol
	 *    True to get the width as if the column will be shown/unhidden.
	 */
	public CellOffset.Col getColOffset(int x, CellOffset.Col out, boolean showHiddenCol) {
		if (out == null) {
			out = new CellOffset.Col();
		}
		if (x == 0) {
			out.index = 0;
			out.offsetX = 0;
		} else {
			short defaultColWidth = this.defaultColWidth;
			// Java division truncates toward zero, hence the extra -1. Example: width 64 and x =
			// -70 give index -2 and offsetX 58; column -2 starts at -128, and -128 + 58 = -70.
			if (x < 0) {
				if (defaultColWidth > 0) {
					out.index = x / defaultColWidth - 1;
					out.offsetX = defaultColWidth - (-x) % defaultColWidth;
				}
			} else {
				CVColInfoMgr colInfoManager = this.colInfoManager;
				int colCount = colInfoManager.getColCount();
				if (colCount > 0) {
					int maxCol = defaultColWidth > 0 ? this.maxCol : colInfoManager.getLastCol();
					int width = 0;
					int col = 0;
					// Entries are walked in order, and columns not covered by any entry take the
					// default width. With a default width of 0, the limit is the last column that
					// has an entry.
					for (int i = 0; i < colCount && col <= maxCol; i++) {
						CVColInfo colInfo = colInfoManager.getColInfoAtOfInfoArray(i);
						int firstIndex = colInfo.getFirstIndex();
						if (firstIndex > col) {
							// columns of the default width before this colInfo.
							int gap = (firstIndex - col) * defaultColWidth;
							width += gap;
							if (width > x) {
								width -= gap;
								// The target lies inside the default-width gap. col still names
								// the first gap column, and the remainder is resolved after the
								// loop.
								break;
							}
							col = firstIndex;
						}
						int lastIndex = colInfo.getLastIndex();
						if (lastIndex > maxCol) {
							lastIndex = maxCol;
						}
						int colWidth = getColWidth(colInfo, showHiddenCol);
						int rangeWidth = (lastIndex - col + 1) * colWidth;
						width += rangeWidth;
						if (width > x) {
							int rest = x - (width - rangeWidth);
							// Example: default width 64 and one entry for columns 2..3 at 100 px,
							// with x = 250. Columns 0-1 give 128 and the entry reaches 328 > 250,
							// so rest is 122, index is 3 and offsetX is 22. A zero-width run never
							// gets here, because width did not grow and was already <= x, so
							// colWidth is never 0 in this division.
							out.index = rest / colWidth + col;
							out.offsetX = rest % colWidth;
							return out;
						}
						col = lastIndex + 1;
					}
					int rest = x - width;
					if (defaultColWidth > 0) {
						out.index = rest / defaultColWidth + col;
						out.offsetX = rest % defaultColWidth;
						return out;
					}
					// Without a default width there are no columns beyond the entries, so the
					// position maps to just past maxCol.
					out.index = maxCol + 1;
					out.offsetX = 0;
					return out;
				}
				if (defaultColWidth > 0) {
					out.index = x / defaultColWidth;
					out.offsetX = x % defaultColWidth;
				}
			}
		}
		return out;
	}

	/**
	 * Returns the column index for the specified view pixel x.
	 * If frozen cols exist, the option selects the frozen or the scrolling part.
	 * 
	 * @param option
	 *    view option flags
	 * @param viewPx
	 *    The pixel count on the view.
	 * @return
	 *    The column index for the specified pixel.
	 * @see  #isColFrozen
	 */
	public int getColOnView(int option, int viewPx) {
		int viewIdx = (option & 1) != 0 ? 1 : 0;

		CellOffset.Col off = this.colOffsets[viewIdx];
		int i = off.index;
		int offx = -off.offsetX;
		if (viewPx >= 0) {
			ColViewInfos infos = this.colInfos[viewIdx];
			int count = infos.getCount();
			if (count <= 0) {
				return 0;
			} else {
				// Stops at the first info whose right edge reaches viewPx. Past the last filled
				// info, it keeps adding the widths of the following columns.
				int j = 0;
				while (true) {
					ColViewInfo info = infos.getInfo(j++);
					i = info.index;
					offx += info.width;

					if (j < count) {
						if (viewPx <= offx) {
							break;
						}
					} else {
						// beyond the filled infos: continue with the following columns.
						while (viewPx > offx) {
							offx += getColWidth(++i, false);
						}
						break;
					}
				}
			}
		} else {
			// normalized
			while (viewPx <= offx) {
				offx -= getColWidth(--i, false);
			}
		}

		// The result is clamped to 0..maxCol.
		i = (i < 0 ? 0 : (i > maxCol ? maxCol : i));
		return i;
	}

	/**
	 * Returns the width of the column.
	 * Unlike getColWidth(CVColInfo, boolean), this method takes the column index.
	 * 
	 * @param colIdx
	 * @param showHiddenCol
	 *    True to get the width as if the column will be shown/unhidden.
	 * @see  #getColWidth(CVColInfo, boolean)
	 */
	public int getColWidth(int colIdx, boolean showHiddenCol) {
		return getColWidth(sheet.getColInfoMgr().getColInfo(colIdx), showHiddenCol);
	}

	/**
	 * Gets column width for viewing on screen in pixels for the specified 
	 * column info.
	 * The width is doubled while formulas are shown.
	 *
	 * @param colInfo A column infomation. <code>null</code> is available as defaults.
	 * @param showHiddenCol Pass <code>true</code> to get the size as if the column 
	 *                 will be shown/un-hidden. 
	 *                 Pass <code>false</code> to get the hidden column size as "0."
	 * @return The specified column width for the current view in pixels.
	 */
	public int getColWidth(CVColInfo colInfo, boolean showHiddenCol) {

		int w;
		if (colInfo == null) {
			return defaultColWidth;
		} else if (showHiddenCol || !colInfo.isHidden()) {
			w = (int) (colInfo.getSizeIgnoreHidden() * zoomFactor + 0.5f);
		} else {
			w = 0;
		}

		// Shifting left by one doubles the width of a column with info. The default width of a
		// column with no info is returned above as it is, since it already counts formula view.
		return showFormulas ? w << 1 : w;
	}

	/**
	 * Returns the column pixel width of the range.
	 * 
	 * @param minCol The left column in the range.
	 * @param maxCol The right column in the range.
	 * @param showHiddenCol
	 *    True to get the width as if the column will be shown/unhidden.
	 * @see  #getColWidth(int, boolean)
	 */
	public int getColsWidth(int minCol, int maxCol, boolean showHiddenCol) {

		// A reversed range is rejected, and a single column takes the per-column path.
		if (minCol > maxCol) {
			throw new IllegalArgumentException("col1=" + minCol + ", col2=" + maxCol);
		} else if (minCol == maxCol) {
			return this.getColWidth(minCol, showHiddenCol);
		}

		int w = this.defaultColWidth;

		CVColInfoMgr colInfoManager = this.colInfoManager;
		int keysLen = colInfoManager.getColCount();

		// With no column entries, or a range ending at or before column 0, every column counts at
		// the default width.
		if (maxCol <= 0 || keysLen == 0) {
			return (maxCol - minCol + 1) * w;
		}

		int width = 0;
		// Negative columns always count at the default width.
		if (minCol < 0) {
			// add -minCol * w to the real width.
			width += -minCol * w;
			minCol = 0;
		}

		int i = 0;
		// Skips the entries that end before minCol.
		while (i < keysLen && colInfoManager.getColInfoAtOfInfoArray(i).getLastIndex() < minCol) {
			i++;
		}
		// i is the first colInfo index to be processed.

		while (i < keysLen && minCol <= maxCol) {
			CVColInfo colInfo = colInfoManager.getColInfoAtOfInfoArray(i);
			int colIndex = colInfo.getFirstIndex();
			// In the following case, there is a gap between a colInfo and the next.
			if (colIndex > maxCol) {
				break;
			} else if (colIndex > minCol) {
				// a range of columns of the default width.
				width += w * (colIndex - minCol);
				minCol = colIndex;
			}
			colIndex = colInfo.getLastIndex();
			if (colIndex > maxCol) {
				colIndex = maxCol;
			}
			// the columns covered by this colInfo
			width += getColWidth(colInfo, showHiddenCol) * (colIndex - minCol + 1);

			i++;
			minCol = colIndex + 1;
		}

		if (minCol <= maxCol) {
			// a range of columns of the default width.
			width += w * (maxCol - minCol + 1);
		}

		return width;
	}

	/**
	 * Gets the default left margin pixels.
	 * 
	 * @return
	 *         pixels
	 */
	public float getDefaultMargin() {
		return defaultMargin;
	}

	/**
	 * Returns the default row height.
	 * 
	 * @return The default row height in pixels
	 */
	public short getDefaultRowHeight() {
		return defaultRowHeight;
	}

	/**
	 * Returns the column index at the left of the view.
	 * If frozen columns exist, it is the first column of the frozen part.
	 * 
	 * @return the column index at the left of the view
	 */
	public int getFirstVisibleCol() {
		return this.colOffsets[this.colFrozen ? 0 : 1].index;
	}
	/**
	 * Returns the first visible column index of the view part selected by
	 * the option flags.
	 * 
	 * @return the first visible column index of the selected part
	 */
	public int getFirstVisibleCol(int option) {
		int viewIdx = (option & 1) != 0 ? 1 : 0;
		return this.colOffsets[viewIdx].index;
	}

	/**
	 * Returns the row index at the top of the view.
	 * If frozen rows exist, it is the first row of the frozen part.
	 * 
	 * @return the row index at the top of the view
	 */
	public int getFirstVisibleRow() {
		return this.rowOffsets[this.rowFrozen ? 0 : 1].index;
	}
	/**
	 * Returns the first visible row index of the view part selected by
	 * the option flags.
	 * 
	 * @return the first visible row index of the selected part
	 */
	public int getFirstVisibleRow(int option) {
		int viewIdx = (option & 2) != 0 ? 1 : 0;
		return this.rowOffsets[viewIdx].index;
	}

	/**
	 * Returns the height(in scrolling direction) of the frozen(fixed) part
	 * of this sheet.
	 * @see  #getVerticalScrollRange
	 * @see  #getVerticalScrollOffset
	 */
	public int getFrozenHeight() {
		return frozenHeight;
	}

	/**
	 * Returns the width of the frozen(fixed) area of this sheet.
	 * @see  #getHorizontalScrollRange
	 * @see  #getHorizontalScrollOffset
	 */
	public int getFrozenWidth() {
		return frozenWidth;
	}

	public int getHorizontalScrollExtent() {
		return widths[1];
	}

	public int getHorizontalScrollOffset() {
		return this.scrollX[1] - this.minX[1];
	}

	public int getHorizontalScrollRange() {
		// The range is at least actualWidth and grows when scrolled past the content, so offset
		// plus extent never exceeds it. Offset and range are both measured from minX[1].
		int w = scrollX[1] + widths[1];
		if (w <= actualWidth) {
			w = actualWidth;
		}
		w -= minX[1];
		return w;
	}

	/**
	 * Returns the maximum row index of this sheet.
	 * 
	 * @return the maximum row index
	 */
	public int getMaxRow() {
		return this.maxRow;
	}

	/**
	 * Gets the range bounds(left, top, right, bottom) on the view in pixels.
	 * 
	 * @param range range
	 * @param out output rect
	 */
	public void getRangeBoundsOnView(CVRange range, Rect out) {
		out.left = getClippedXOnView(range.getCol1());
		out.right = getClippedXOnView(range.getCol2() + 1);

		out.top = getClippedYOnView(range.getRow1());
		out.bottom = getClippedYOnView(range.getRow2() + 1);
	}

	/**
	 * Returns the height of the specified row.
	 * Unlike getRowHeight(CVRow, boolean), this method takes the row index.
	 * 
	 * @param rowIdx
	 * @param showHiddenRow
	 *    True to get the height as if the row will be shown/unhidden.
	 * @see  #getRowHeight(CVRow, boolean)
	 */
	public int getRowHeight(int rowIdx, boolean showHiddenRow) {
		return getRowHeight(sheet.get(rowIdx), showHiddenRow);
	}

	/**
	 * Gets row height for viewing on screen in pixels for the specified 
	 * row.
	 *
	 * @param row A row. <code>null</code> is available as defaults.
	 * @param showHiddenRow <code>true</code> to get the size as if the row 
	 *                      will be un-hide/show. 
	 *                      Pass <code>false</code> to get the hidden row size
	 *                      as "0".
	 * @return The specified row height for the current view in pixels.
	 */
	public int getRowHeight(CVRow row, boolean showHiddenRow) {
		int h;
		if (row == null) {
			h = (int) this.defaultRowHeight;
		} else if (!row.isHidden() || showHiddenRow) {
			// Twips are converted to pixels, zoomed and rounded to the nearest pixel. No formula
			// doubling applies to rows.
			h = (int) (CVUnitConverter.twipToPixel(row.getSizeIgnoreHidden()) * zoomFactor + 0.5);
		} else {
			h = 0;
		}

		return h;
	}

	/**
	 * Returns new column view infos that fill the width from the column and offset given in off,
	 * for a page drawn apart from the view (print); the view's own infos stay as they are.
	 */
	public ColViewInfos _getColInfos(int option, int width, CellOffset.Col off) {
		ColViewInfos infos = new ColViewInfos();
		fillColViewInfos(infos, width, off.index, off.offsetX);
		return infos;
	}

	/**
	 * Returns new row view infos that fill the height from the row and offset given in off, for a
	 * page drawn apart from the view (print); the view's own infos stay as they are.
	 */
	public RowViewInfos _getRowInfos(int option, int height, CellOffset.Row off) {
		RowViewInfos infos = new RowViewInfos();
		fillRowViewInfos(infos, height, off.index, off.offsetY);
		return infos;
	}

	/**
	 * Returns the row view infos of the selected view part, refilling them
	 * when the height has changed. The current offset is copied to off.
	 */
	public RowViewInfos getRowInfos(int option, int height, CellOffset.Row off) {
		int viewIdx = (option & 2) != 0 ? 1 : 0;
		CellOffset.Row cur = this.rowOffsets[viewIdx];
		off.index = cur.index;
		off.offsetY = cur.offsetY;
		if (heights[viewIdx] != height) {
			fillRowViewInfos(rowInfos[viewIdx], height, cur.index, cur.offsetY);
			heights[viewIdx] = height;
		}
		return rowInfos[viewIdx];
	}

	/**
	 * Returns the row and the pixel offset inside it for the specified
	 * y position on the sheet.
	 * 
	 * @param y y position on the sheet
	 * @param out output offset, or null to create a new one
	 * @param showHiddenRow
	 *    True to get the height as if the row will be shown/unhidden.
	 */
	public CellOffset.Row getRowOffset(int y, CellOffset.Row out, boolean showHiddenRow) {
		if (out == null) {
			out = new CellOffset.Row();
		}
		short defaultRowHeight = this.defaultRowHeight;
		// With a non-positive default row height nothing is computed, and out is returned as
		// passed in.
		if (defaultRowHeight > 0) {
			if (y == 0) {
				out.index = 0;
				out.offsetY = 0;
			} else if (y >= 0) {
				RowBlockContainer.RowSelector selector = sheet.getRowSelector(0, maxRow);
				int prevRow = -1;
				int height = 0;
				while (selector.hasNext()) {
					CVRow r = selector.next();
					int rowIndex = selector.getRow();
					// Row indexes skipped between two rows returned by the selector count at the
					// default height.
					int emptyRowCount = rowIndex - prevRow - 1;
					if (emptyRowCount > 0) {
						// rows of the default height before this row.
						int gap = emptyRowCount * defaultRowHeight;
						height += gap;
						if (height > y) {
							height -= gap;
							break;
						}
					}
					int rowHeight = getRowHeight(r, showHiddenRow);
					height += rowHeight;
					if (height > y) {
						out.index = rowIndex;
						out.offsetY = y - (height - rowHeight);
						return out;
					}
					prevRow = rowIndex;
				}
				int rest = y - height;
				// Example: default height 20, with the last returned row 4 ending at 150, and y =
				// 195. rest is 45, so index = 45 / 20 + 1 + 4 = 7 and offsetY = 5; rows 5 and 6
				// end at 190, and row 7 starts there.
				out.index = rest / defaultRowHeight + 1 + prevRow;
				out.offsetY = rest % defaultRowHeight;
				return out;
			} else {
				out.index = y / defaultRowHeight - 1;
				out.offsetY = defaultRowHeight - (-y) % defaultRowHeight;
			}
		}
		return out;
	}

	/**
	 * Returns the row index for the specified view pixel y.
	 * If frozen rows exist, the option selects the frozen or the scrolling part.
	 * 
	 * @param option
	 *    view option flags
	 * @param viewPx
	 *    The pixel count on the view.
	 * @return
	 *    The row index for the specified pixel.
	 * @see  #isRowFrozen
	 */
	public int getRowOnView(int option, int viewPx) {
		int viewIdx = (option & 2) != 0 ? 1 : 0;
		CellOffset.Row off = this.rowOffsets[viewIdx];
		int i = off.index;
		int offy = -off.offsetY;
		if (viewPx >= 0) {
			RowViewInfos rowViewInfos = this.rowInfos[viewIdx];
			int count = rowViewInfos.getCount();
			if (count <= 0) {
				return 0;
			} else {

				int j = 0;
				while (true) {
					RowViewInfo info = rowViewInfos.getInfo(j++);
					i = info.index;
					offy += info.height;

					if (j < count) {
						if (viewPx <= offy) {
							break;
						}
					} else {
						// beyond the filled infos: continue with the following rows.
						while (viewPx > offy) {
							offy += getRowHeight(++i, false);
						}
						break;
					}
				}
			}
		} else {
			// normalized
			while (viewPx <= offy) {
				offy -= getRowHeight(--i, false);
			}
		}

		i = (i < 0 ? 0 : (i > maxRow ? maxRow : i));
		return i;
	}

	public int getRowsHeight(int row1, int row2, boolean showHiddenRow) {
		if (row1 > row2) {
			throw new IllegalArgumentException("row1=" + row1 + ", row2=" + row2);
		} else if (row1 == row2) {
			return getRowHeight(row1, showHiddenRow);
		}

		int h = defaultRowHeight;
		// A range ending at or before row 0 is counted entirely at the default height.
		if (row2 <= 0) {
			return h * (row2 - row1 + 1);
		}

		int height = 0;
		if (row1 < 0) {
			// add -row1 * h to the real height.
			height += -row1 * h;
			row1 = 0;
		}

		// i holds the last row already counted, so starting it at row1 - 1 makes the first gap
		// begin at row1. A returned row past row2 ends the loop.
		int i = row1 - 1;
		RowBlockContainer.RowSelector c = sheet.getRowSelector(row1, row2);
		while (c.hasNext()) {
			CVRow r = c.next();
			row1 = c.getRow();
			if (row1 > row2) {
				break;
			}
			int emptyRowCount = row1 - i - 1;
			if (emptyRowCount > 0) {
				// a range of rows of the default height.
				height += h * emptyRowCount;
			}
			height += getRowHeight(r, showHiddenRow);

			i = row1;
		}

		if (i < row2) {
			// a range of rows of the default height.
			height += h * (row2 - i);
		}
		return height;
	}
	
	/**
	 * Returns the horizontal scroll position of the scrolling part in pixels.
	 * 
	 * @return The x position on the sheet.
	 */
	public int getScrollX() {
		return this.scrollX[1];
	}

	/**
	 * Returns the vertical scroll position of the scrolling part in pixels.
	 * 
	 * @return The y position on the sheet.
	 */
	public int getScrollY() {
		return this.scrollY[1];
	}

	public CVSheet getSheet() {
		return this.sheet;
	}

	public int getVerticalScrollExtent() {
		return heights[1];
	}

	public int getVerticalScrollOffset() {
		return scrollY[1] - minY[1];
	}

	public int getVerticalScrollRange() {
		// Same rule as the horizontal range, measured from minY[1].
		int h = scrollY[1] + heights[1];
		if (h <= actualHeight) {
			h = actualHeight;
		}

		h -= minY[1];

		return h;
	}

	/**
	 * Calculates x position on the sheet based on the specified column.
	 * 
	 * @param col
	 *    column index
	 * @param showHiddenCol
	 *    show width of hidden column
	 */
	public int getXOnSheet(int col, boolean showHiddenCol) {
		// Non-positive columns use the default width, so column -2 lies at -2 * defaultColWidth.
		return (col <= 0) ? defaultColWidth * col : getColsWidth(0, col - 1, showHiddenCol);
	}

	/**
	 * Returns x position on the view.
	 * @param sheetX
	 *    target column
	 * @return
	 *    on view
	 */
	public int getXOnView(int sheetX) {
		// Only a frozen layout sends columns left of frozenCol to the frozen part.
		int viewIdx = this.colFrozen && sheetX < this.frozenCol ? 0 : 1;
		CellOffset.Col off = this.colOffsets[viewIdx];
		return getXOnView(sheetX, off.index, off.offsetX);
	}

	public int getXOnView(int option, int sheetX) {
		int viewIdx = (option & 1) != 0 ? 1 : 0;
		CellOffset.Col off = this.colOffsets[viewIdx];
		return getXOnView(sheetX, off.index, off.offsetX);
	}

	public int getXOnView(int x, int index, int offsetX) {
		int xx = -offsetX;
		// Measured from the left edge of column index, shifted by -offsetX. Example: index 5 and
		// offset 10 put column 7 at the width of columns 5..6 minus 10.
		if (x > index) {
			xx += getColsWidth(index, x - 1, false);
		} else if (x < index) {
			xx -= getColsWidth(x, index - 1, false);
		}
		return xx;
	}

	/**
	 * Calculates y position on the sheet based on the specified row.
	 * 
	 * @param row
	 *    row index
	 * @param showHiddenRow
	 *    show height of hidden row
	 */
	public int getYOnSheet(int row, boolean showHiddenRow) {
		return (row <= 0) ? defaultRowHeight * row : getRowsHeight(0, row - 1, showHiddenRow);
	}

	/**
	 * Returns y position on the view.
	 * @param sheetY
	 *    target row
	 * @return
	 *    on view
	 */
	public int getYOnView(int sheetY) {
		int viewIdx = this.rowFrozen && sheetY < this.frozenRow ? 0 : 1;
		CellOffset.Row off = this.rowOffsets[viewIdx];
		return getYOnView(sheetY, off.index, off.offsetY);
	}

	public int getYOnView(int option, int sheetY) {
		int viewIdx = (option & 2) != 0 ? 1 : 0;
		CellOffset.Row off = this.rowOffsets[viewIdx];
		return getYOnView(sheetY, off.index, off.offsetY);
	}

	public int getYOnView(int y, int index, int offsetY) {
		int yy = -offsetY;
		if (y > index) {
			yy += getRowsHeight(index, y - 1, false);
		} else if (y < index) {
			yy -= getRowsHeight(y, index - 1, false);
		}
		return yy;
	}

	public float getZoomFactor() {
		return zoomFactor;
	}

	public boolean isCellSelectable() {
		// cells can't be selected while all columns or all rows are hidden.
		return !colsHidden && !rowsHidden;
	}

	/**
	 * Returns true if columns are frozen.
	 */
	public boolean isColFrozen() {
		return this.colFrozen;
	}

	/**
	 * Returns true if it is frozen.
	 * A part of the sheet is frozen.
	 */
	public boolean isFrozen() {
		return this.rowFrozen || this.colFrozen;
	}

	/**
	 * Returns true if rows are frozen.
	 */
	public boolean isRowFrozen() {
		return this.rowFrozen;
	}

	/**
	 * Creates and returns a mapping of the specified CVShapeBounds 
	 * relative to the target sheet.
	 */
	public Rectangle modelToSheet(CVShapeBounds shapeBounds, boolean showHiddenRow) {
		CVRCBounds cvRCBounds = shapeBounds.getRcBounds();
		int startRow = cvRCBounds.getRow1();
		int startCol = cvRCBounds.getCol1();
		int endRow = cvRCBounds.getRow2();
		int endCol = cvRCBounds.getCol2();

		Rectangle bounds = new Rectangle();
		final int stx = getXOnSheet(startCol, showHiddenRow);
		final int sty = getYOnSheet(startRow, showHiddenRow);
		int cx = getColWidth(startCol, showHiddenRow);
		int rh = getRowHeight(startRow, showHiddenRow);
		// Offsets inside a column are in 1/1024 of its width, and inside a row in 1/256 of its
		// height. Example: a width of 80 with offset 512 gives 40 px. The hidden flag applies to
		// columns too.
		bounds.x = stx + (cx * cvRCBounds.getColOffset1() >> 10);
		bounds.y = sty + (rh * cvRCBounds.getRowOffset1() >> 8);

		final int edx = getXOnSheet(endCol, showHiddenRow);
		final int edy = getYOnSheet(endRow, showHiddenRow);
		cx = getColWidth(endCol, showHiddenRow);
		rh = getRowHeight(endRow, showHiddenRow);
		bounds.width = edx + (cx * cvRCBounds.getColOffset2() >> 10) - bounds.x;
		bounds.height = edy + (rh * cvRCBounds.getRowOffset2() >> 8) - bounds.y;

		return bounds;
	}

	/**
	 * Creates and returns a IShape mapping relative to the target sheet.
	 */
	public Rectangle modelToSheet(IShape comment, boolean showingDetails) {
		IClientBounds bounds = comment.getBounds();
		Rectangle dRect;
		if (bounds instanceof CVShapeBounds) {
			dRect = modelToSheet((CVShapeBounds) bounds, showingDetails);
		} else if (bounds instanceof ChildBounds) {
			// Child bounds resolve recursively through their containers until CVShapeBounds; any
			// other bounds type throws.
			ChildBounds cb = (ChildBounds) bounds;
			// child bounds are relative to the container's bounds.
			dRect = cb.toRectangle(modelToSheet((IShape) comment.getContainer(), showingDetails));
		} else {
			throw new IllegalArgumentException("WTH... " + comment);
		}

		return dRect;
	}

	protected ColViewInfos moveColInfos(int option, int width, int x) {
		final int viewIdx = (option & 1) != 0 ? 1 : 0;

		// min scroll is frozen width
		if (x < minX[viewIdx]) {
			x = minX[viewIdx];
		}

		// The user can scroll when not all cols hidden.
		if (!colsHidden && (widths[viewIdx] != width || this.scrollX[viewIdx] != x)) {
			CellOffset.Col off = getColOffset(x, this.colOffsets[viewIdx], false);
			int index = off.index;

			if (index < 0) {
				x = 0;
				index = off.index = 0;
				off.offsetX = 0;
			} else if (index >= maxCol) {
				index = off.index = maxCol;
				off.offsetX = 0;
				x = getXOnSheet(index, false);
			}
			fillColViewInfos(colInfos[viewIdx], width, index, off.offsetX);
			// scrollX is stored only after the fill, so it always matches the filled infos.
			this.scrollX[viewIdx] = x;
			widths[viewIdx] = width;
		}

		return colInfos[viewIdx];
	}

	protected void moveDown() {
		int i = rowOffsets[1].index;
		int y = rowOffsets[1].offsetY;

		// the scroll displacement
		int h = getRowHeight(i, false);
		tempPoint.x = 0;
		// Example: a 20 px row scrolled in by 5 moves 15, which brings the next row to the top.
		tempPoint.y = y > 0 ? h - y : h;
		bookView.fireEvent(event.modify("movedBy", null, tempPoint));
	}

	protected void moveLeft() {
		int i = colOffsets[1].index;
		int x = colOffsets[1].offsetX;

		// the scroll displacement
		tempPoint.x = x > 0 ? -x : -getColWidth(i - 1, false);
		tempPoint.y = 0;
		bookView.fireEvent(event.modify("movedBy", null, tempPoint));
	}

	protected void moveRight() {
		int i = colOffsets[1].index;
		int x = colOffsets[1].offsetX;

		// the scroll displacement
		int w = getColWidth(i, false);
		tempPoint.x = x > 0 ? w - x : w;
		tempPoint.y = 0;
		bookView.fireEvent(event.modify("movedBy", null, tempPoint));
	}

	protected RowViewInfos moveRowInfos(int option, int height, int y) {
		final int viewIdx = (option & 2) != 0 ? 1 : 0;

		// min scroll is frozen height
		if (y < minY[viewIdx]) {
			y = minY[viewIdx];
		}

		// The user can scroll when not all rows hidden.
		if (!rowsHidden && (heights[viewIdx] != height || scrollY[viewIdx] != y)) {
			CellOffset.Row off = getRowOffset(y, this.rowOffsets[viewIdx], false);
			int index = off.index;

			if (index < 0) {
				y = 0;
				index = off.index = 0;
				off.offsetY = 0;
			} else if (index >= maxRow) {
				index = off.index = maxRow;
				off.offsetY = 0;
				y = getYOnSheet(index, false);
			}
			fillRowViewInfos(rowInfos[viewIdx], height, index, off.offsetY);
			this.scrollY[viewIdx] = y;
			this.heights[viewIdx] = height;
		}

		return this.rowInfos[viewIdx];
	}

	protected void moveTo(int x, int y) {
		final int[] scrollX = this.scrollX;
		final int[] scrollY = this.scrollY;

		// the scroll displacement
		tempPoint.x = x - scrollX[1];
		tempPoint.y = y - scrollY[1];
		bookView.fireEvent(event.modify("movedBy", null, tempPoint));
	}

	/**
	 * Moves the top row up.
	 */
	protected void moveUp() {
		int i = rowOffsets[1].index;
		int y = rowOffsets[1].offsetY;

		// the scroll displacement
		tempPoint.x = 0;
		// A partly scrolled row moves back to its own top; otherwise the whole previous row
		// scrolls in.
		tempPoint.y = y > 0 ? -y : -getRowHeight(i - 1, false);
		bookView.fireEvent(event.modify("movedBy", null, tempPoint));
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		String name = event.getPropertyName();

		// The names are compared with ==, so a branch matches only when the event carries the very
		// same String instance as the literal here. Literals are interned, so the same literal
		// elsewhere matches. An equal string built at run time falls through every branch.
		if (name == "movedBy") {
			// scrolled
			Point p = (Point) event.getNewValue();
			moveBy(p.x, p.y);
		} else if (name == "cellData" || name == "cellContent" || name == "cellDataCopyPasted" || name == "cellDataCutPasted") {
			// update last row & col
			takeLastRowCol();
			// Zeroing the cached widths and heights makes the next getColInfos or getRowInfos call
			// see a changed size and refill its infos.
			resetSizeValues();
		} else if (name == "zoom") {
			// set zoom value
			setZoomFactor(((Float) event.getNewValue()).floatValue());
			resetSizeValues();
		} else if (name == "sizeChanged" || name == "cellFormat" || name == "hiddenAttributeChanged"
				|| name == "cellDataShifted" || name == "autofit") {
			if (name == "cellDataShifted") {
				takeLastRowCol();
			}
			resetSizeValues();
			refreshSizeInfos();
		} else if (name == "x" || name == "y") {
			// freeze sheet
			refreshSizeInfos();
		}
	}

	/**
	 * Keeps the actual max row/column to adjust the scroll range; the view draws and selects up to
	 * them.
	 */
	private void takeLastRowCol() {
		maxRow = lastRow = Math.max(0, CalcUtils.getLastViewableRow(sheet));
		maxCol = lastCol = Math.max(0, CalcUtils.getLastViewableCol(sheet));
	}

	void recycle(BookView bookView, CVSheet sheet, float zoomFactor) {
		this.bookView = bookView;
		this.sheet = sheet;
		this.colInfoManager = sheet.getColInfoMgr();
		this.scroller = new SmoothScroller(this);

		takeLastRowCol();
		showFormulas = sheet.isShowFormulas();

		// setZoomFactor runs refreshSizeInfos, which sets rowFrozen and colFrozen, and the
		// branches below read them, so this call must come first. The scroll positions and offsets
		// it computes are then overwritten below.
		setZoomFactor(zoomFactor);

		// top row index
		final int r0 = sheet.getTopRow();

		if (rowFrozen) {
			int r1 = sheet.getRowTop();
			this.scrollY[0] = getYOnSheet(r0, false);
			this.scrollY[1] = getYOnSheet(r1, false);
			rowOffsets[0].index = r0;
			rowOffsets[1].index = r1;
			this.rowOffsets[0].offsetY = 0;
			this.rowOffsets[1].offsetY = 0;

		} else {
			this.scrollY[0] = 0;
			this.scrollY[1] = getYOnSheet(r0, false);
			rowOffsets[0].index = 0;
			rowOffsets[1].index = r0;
			this.rowOffsets[0].offsetY = 0;
			this.rowOffsets[1].offsetY = 0;
		}

		// left column index
		final int c0 = sheet.getLeftCol();

		if (colFrozen) {
			int c1 = sheet.getColLeft();
			this.scrollX[0] = getXOnSheet(c0, false);
			this.scrollX[1] = getXOnSheet(c1, false);
			colOffsets[0].index = c0;
			colOffsets[1].index = c1;
			this.colOffsets[0].offsetX = 0;
			this.colOffsets[1].offsetX = 0;
		} else {
			this.scrollX[0] = 0;
			this.scrollX[1] = getXOnSheet(c0, false);
			colOffsets[0].index = 0;
			colOffsets[1].index = c0;
			this.colOffsets[0].offsetX = 0;
			this.colOffsets[1].offsetX = 0;
		}

		// The cached sizes are zeroed so that the first getColInfos or getRowInfos call fills its
		// infos.
		resetSizeValues();

	}

	/**
	 * Creates and returns a mapping of the specified Rectangle 
	 * based on the target sheet.
	 */
	public CVShapeBounds sheetToModel(Rectangle shapeBounds, boolean showingDetails) {
		/*
		 * The offsets inside a column are stored in 1/1024 of the column width,
		 * the offsets inside a row in 1/256 of the row height.
		 */
		int x = shapeBounds.x;
		int y = shapeBounds.y;

		// left-top
		CellOffset.Col off = getColOffset(x, null, showingDetails);
		CellOffset.Row rOff = getRowOffset(y, null, showingDetails);

		int startCol = off.index;
		int startRow = rOff.index;
		int cw = getColWidth(startCol, showingDetails);
		int rh = getRowHeight(startRow, showingDetails);
		// Example: offsetX 40 in an 80 px column gives 512. A zero-size cell stores 0, so no
		// division by zero occurs.
		int offset1X = cw > 0 ? (off.offsetX << 10) / cw : 0;
		int offset1Y = rh > 0 ? (rOff.offsetY << 8) / rh : 0;

		// right-bottom
		off = getColOffset(x + shapeBounds.width, off, showingDetails);
		rOff = getRowOffset(y + shapeBounds.height, rOff, showingDetails);

		int endCol = off.index;
		int endRow = rOff.index;
		cw = getColWidth(endCol, showingDetails);
		rh = getRowHeight(endRow, showingDetails);
		int offset2X = cw > 0 ? (off.offsetX << 10) / cw : 0;
		int offset2Y = rh > 0 ? (rOff.offsetY << 8) / rh : 0;

		return new CVShapeBounds(new CVRCBounds(startRow, offset1Y, startCol, offset1X, endRow, offset2Y, endCol,
				offset2X));
	}

	/**
	 * Receives velocity to scroll and starts animation.
	 * @param source a source
	 * @param velocityX horizontal component of initial velocity in pixels per second
	 * @param velocityY vertical component of initial velocity in pixels per second
	 * @return true if the fling was started
	 */
	protected boolean startFling(Object source, float velocityX, float velocityY) {
		ViewConfiguration vc = ViewConfiguration.get(bookView.getContext());
		int min = vc.getScaledMinimumFlingVelocity();
		int vector = (int) Math.hypot(velocityX, velocityY);
		final SmoothScroller scroller = this.scroller;
		// Any running animation stops before the velocity check, so even a fling that is too slow
		// halts it.
		scroller.stop();
		if (min > vector) {
			return false;
		} else {
			scroller.fling(source, (int) (velocityX + 0.5f), (int) (velocityY + 0.5f));
			return true;
		}
	}

	/**
	 * Starts smooth scrolling.
	 * @param source a source
	 * @param x the final x position
	 * @param y the final y position
	 */
	protected void startScroll(Object source, int x, int y) {
		scroller.stop();
		// On each axis, a target inside the visible or hidden frozen area keeps the current
		// coordinate. Movement takes 300 ms and starts only if a coordinate changed.
		if (x < 0) {
			x = 0;
		} else if (x < frozenWidth + frozenHiddenWidth) {
			x = this.scrollX[1];
		}

		if (y < 0) {
			y = 0;
		} else if (y < frozenHeight + frozenHiddenHeight) {
			y = this.scrollY[1];
		}

		if (scrollX[1] != x || scrollY[1] != y) {
			scroller.scroll(source, x, y, 300);
		}
	}

	protected void stopFling() {
		scroller.stop();
	}

	/** True while a fling or smooth scroll still moves the sheet. */
	boolean isScrollerRunning() {
		return scroller.isRunning();
	}

	/** Moves the sheet one step of the running fling or smooth scroll. */
	void runScroller() {
		scroller.scrolling();
	}

	/**
	 * Converts view coordinates to sheet coordinates.
	 * This is also for removing the view part on the top-left empty rectangle.
	 * 
	 * @param shapeBounds
	 */
	public void viewToSheet(Rectangle shapeBounds) {
		// make view position to sheet position
		int x = shapeBounds.x - bookView.getHeaderWidth();
		int y = shapeBounds.y - bookView.getHeaderHeight();

		// In the view or in the frozen part, define the left value.
		x = x < frozenWidth ? x + this.scrollX[0] : x + (this.scrollX[1] - frozenWidth);
		// In the view or in the frozen part, define the top position on the view.
		y = y < frozenHeight ? y + this.scrollY[0] : y + (this.scrollY[1] - frozenHeight);

		// Only x and y of the rectangle are changed, in place.
		shapeBounds.x = x;
		shapeBounds.y = y;
	}
}
