/*
 * Paints one film of a sheet onto a canvas. paint first builds the pixel edges of every shown row
 * and column from their sizes and the film's first offsets. It then makes four passes in order:
 * cell fills, grid lines, merged ranges, and the values and borders of unmerged cells. Each later
 * pass draws over the earlier ones, which is how merged ranges hide the grid inside them. setSize
 * bounds the grid lines, and paintCell draws one cell, letting long text spill into blank
 * neighbours.
 */
package com.tf.thinkdroid.calc.view;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.tf.cvcalc.base.format.CellFont;
import com.tf.cvcalc.doc.CVMergedCells;
import com.tf.cvcalc.doc.CVRange;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.cvcalc.base.format.Palette;
import com.tf.thinkdroid.calc.view.data.ColViewInfo;
import com.tf.thinkdroid.calc.view.data.ColViewInfos;
import com.tf.thinkdroid.calc.view.data.RowViewInfo;
import com.tf.thinkdroid.calc.view.data.RowViewInfos;
import com.tf.thinkdroid.calc.view.util.PaintUtils;

/**
 * Paints the cells a film shows: the sheet background, cell fills, the grid, the cell values in
 * their fonts and alignments, and the borders. A merged range is painted as one cell with the
 * value and format of its top left cell.
 */
public class SheetPainter {
	// horizontal alignments, as CellFormat.getHAlign gives them (0 is general)
	private static final int H_LEFT = 0x00800000;
	private static final int H_CENTER = 0x01000000;
	private static final int H_RIGHT = 0x02000000;
	private static final int H_FILL = 0x04000000;
	// centred and centred across the selection
	private static final int H_CENTERED = 0x11000000;

	private final Paint fillPaint = new Paint();
	private final Paint borderPaint = new Paint();
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Size of the target area; 0 means unset, and the grid then runs to the last shown cell edge.
	 */
	private int width;
	private int height;

	public void setSize(int w, int h) {
		this.width = w;
		this.height = h;
	}

	public void paint(Canvas canvas, SheetFilm film) {
		canvas.drawColor(film.sheetBg);
		CVSheet sheet = film.sheet;
		RowViewInfos rows = film.rowInfos;
		ColViewInfos cols = film.colInfos;
		if (sheet == null || rows == null || cols == null) {
			return;
		}
		int rowCount = rows.getCount();
		int colCount = cols.getCount();
		// Edges of the shown rows and columns: with firstOffsetY 5 and heights 20 and 20, ys is
		// -5, 15, 35, so the first row starts above the top.
		int[] ys = new int[rowCount + 1];
		int[] xs = new int[colCount + 1];
		ys[0] = -film.firstOffsetY;
		for (int i = 0; i < rowCount; i++) {
			ys[i + 1] = ys[i] + rows.getInfo(i).height;
		}
		xs[0] = -film.firstOffsetX;
		for (int j = 0; j < colCount; j++) {
			xs[j + 1] = xs[j] + cols.getInfo(j).width;
		}
		// The edges are built even when nothing is shown; only the background is drawn then.
		if (rowCount == 0 || colCount == 0) {
			return;
		}
		float zoom = sheet.getZoomRatio();
		Palette palette = film.palette;
		CVMergedCells merged = sheet.getMergedCells();
		// Only ranges that touch the shown block are kept, so isMerged scans a short list.
		CVRange[] mergedRanges = merged == null ? null : merged.getIntersectedRanges(new CVRange(
				rows.getInfo(0).index, cols.getInfo(0).index, rows.getLastInfo().index, cols.getLastInfo().index));

		// fills and grid
		for (int i = 0; i < rowCount; i++) {
			int row = rows.getInfo(i).index;
			for (int j = 0; j < colCount; j++) {
				int col = cols.getInfo(j).index;
				CellFormat fmt = sheet.getCellFormat(row, col);
				if (fmt != null) {
					// One pixel is left free at the right and bottom for the grid line.
					PaintUtils.fillPattern(canvas, fillPaint, fmt, palette, xs[j], ys[i], xs[j + 1] - xs[j] - 1, ys[i + 1] - ys[i] - 1);
				}
			}
		}
		if (film.drawsGrids) {
			// With width 300 and column edges ending at 420, the lines stop at 300.
			int right = Math.min(xs[colCount], width > 0 ? width : xs[colCount]);
			int bottom = Math.min(ys[rowCount], height > 0 ? height : ys[rowCount]);
			for (int i = 1; i <= rowCount; i++) {
				// Grid lines lie on the last pixel of each row and column.
				canvas.drawLine(0, ys[i] - 1, right, ys[i] - 1, film.gridPaint);
			}
			for (int j = 1; j <= colCount; j++) {
				canvas.drawLine(xs[j] - 1, 0, xs[j] - 1, bottom, film.gridPaint);
			}
		}

		// merged ranges cover the grid and the cells under them
		if (mergedRanges != null) {
			for (CVRange range : mergedRanges) {
				// Positions come from the guide rather than the edge arrays, since a range can
				// start at a row or column that is not shown.
				int left = film.viewGuide.getXOnView(film.sheetPosition, range.getCol1());
				int top = film.viewGuide.getYOnView(film.sheetPosition, range.getRow1());
				int w = film.viewGuide.getColsWidth(range.getCol1(), range.getCol2(), false);
				int h = film.viewGuide.getRowsHeight(range.getRow1(), range.getRow2(), false);
				fillPaint.setStyle(Paint.Style.FILL);
				fillPaint.setColor(film.sheetBg);
				// Clearing with the sheet background hides the grid lines inside the range.
				canvas.drawRect(left, top, left + w - 1, top + h - 1, fillPaint);
				// Painted as one cell with its top left cell's value; with spills false the text
				// stays inside the range.
				paintCell(canvas, film, sheet, range.getRow1(), range.getCol1(), left, top, w, h, zoom, null, false);
			}
		}

		// values and borders
		for (int i = 0; i < rowCount; i++) {
			int row = rows.getInfo(i).index;
			for (int j = 0; j < colCount; j++) {
				int col = cols.getInfo(j).index;
				// Cells in a merged range were painted above and are skipped here.
				if (!isMerged(mergedRanges, row, col)) {
					paintCell(canvas, film, sheet, row, col, xs[j], ys[i], xs[j + 1] - xs[j], ys[i + 1] - ys[i], zoom, mergedRanges, true);
				}
			}
		}
	}

	private static boolean isBlank(CVSheet sheet, CVRange[] ranges, int row, int col) {
		// Spilled text may cross only cells that are empty and not merged.
		return sheet.isCellEmpty(row, col) && !isMerged(ranges, row, col);
	}

	private static boolean isMerged(CVRange[] ranges, int row, int col) {
		if (ranges != null) {
			for (CVRange range : ranges) {
				if (row >= range.getRow1() && row <= range.getRow2() && col >= range.getCol1() && col <= range.getCol2()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Paints the value and borders of a cell. With spills set, text too wide for its cell runs on
	 * over the empty cells beside it that are not merged, as far as it needs.
	 */
	private void paintCell(Canvas canvas, SheetFilm film, CVSheet sheet, int row, int col, int x, int y, int w, int h, float zoom,
			CVRange[] mergedRanges, boolean spills) {
		// A border format from the film takes priority over the sheet's; with neither, the cell
		// draws nothing, not even borders.
		CellFormat fmt = film.getModifiedBorderFormat(sheet.getCell(row, col));
		if (fmt == null) {
			fmt = sheet.getCellFormat(row, col);
		}
		if (fmt == null) {
			return;
		}
		if (!sheet.isCellEmpty(row, col)) {
			String text = sheet.getDisplayString(row, col);
			if (text != null && text.length() > 0) {
				CellFont font = sheet.getCellFont(fmt);
				textPaint.reset();
				textPaint.setAntiAlias(true);
				if (font != null) {
					textPaint.setColor(film.palette.getRGB(font.getFontColor()));
				}
				// the colour that the number format's section names: 0xffff, 'c' and its RGB in two chars
				char[] chars = sheet.getDispCharArray(row, col);
				// Stops three chars before the end so the two colour chars are always in the
				// array; the first marker found wins.
				for (int k = 0; k + 3 < chars.length; k++) {
					if (chars[k] == '\uffff' && chars[k + 1] == 'c') {
						textPaint.setColor(chars[k + 2] << 16 | chars[k + 3]);
						break;
					}
				}
				int hAlign = fmt.getHAlign();
				// General alignment: numbers go right, logical values and errors are centred, and
				// everything else goes left.
				if (hAlign == 0) {
					hAlign = sheet.isCellNumeric(row, col) ? H_RIGHT
							: (sheet.isCellLogical(row, col) || sheet.isCellError(row, col)) ? H_CENTER : H_LEFT;
				}
				float margin = PaintUtils.calcCellHorizontalMargin(textPaint, zoom);
				canvas.save();
				// The clip keeps the text inside the cell, leaving out the cell's grid pixel.
				canvas.clipRect(x, y, x + w - 1, y + h - 1);
				if (sheet.isCellNumeric(row, col)) {
					PaintUtils.drawNumericValue(canvas, textPaint, text, font, zoom, fmt.getIndent(), margin, hAlign,
							fmt.getVAlign(), x, y, w - 1, h - 1, hAlign == H_FILL);
				} else {
					float width = PaintUtils.drawStyledText(canvas, textPaint, text, font, zoom, fmt.getIndent(), margin, hAlign,
							fmt.getVAlign(), x, y, w - 1, h - 1, fmt.iswrap(), spills && !fmt.iswrap());
					// A negative result marks text wider than its cell; its negation is passed on
					// to find how much it exceeds.
					if (width < 0) {
						float exceeded = PaintUtils.getExceededWidth(-width, w - 1, hAlign, fmt.getVAlign(), fmt.getIndent(), margin, zoom);
						// True for centred and centred across selection; left, right and fill give
						// false.
						boolean centred = (hAlign & H_CENTERED) != 0;
						// Right-aligned text grows to the left, left-aligned text to the right,
						// and centred text half each way: an excess of 30 gives 15 on both sides.
						float before = hAlign == H_RIGHT ? exceeded : centred ? exceeded / 2 : 0;
						float after = hAlign == H_LEFT ? exceeded : centred ? exceeded / 2 : 0;
						int left = x;
						int right = x + w;
						// Widens leftwards one blank column at a time until the gained width
						// covers before or column 0 is passed.
						for (int c = col - 1; c >= 0 && x - left < before && isBlank(sheet, mergedRanges, row, c); c--) {
							left -= film.viewGuide.getColsWidth(c, c, false);
						}
						// Widens to the right the same way, stopping at the sheet's last column.
						for (int c = col + 1; c <= sheet.getMaxCol() && right - x - w < after && isBlank(sheet, mergedRanges, row, c); c++) {
							right += film.viewGuide.getColsWidth(c, c, false);
						}
						// centred text is drawn whole about its cell's middle; other text is cut to the cell it is given
						canvas.restore();
						canvas.save();
						// The widened clip replaces the cell's clip; the save keeps the restore
						// below balanced.
						canvas.clipRect(left, y, right - 1, y + h - 1);
						PaintUtils.drawStyledText(canvas, textPaint, text, font, zoom, fmt.getIndent(), margin, hAlign,
								fmt.getVAlign(), centred ? x : left, y, (centred ? w : right - left) - 1, h - 1, false, false);
					}
				}
				canvas.restore();
			}
		}
		// Borders are drawn after the text for every cell with a format, empty or not.
		PaintUtils.drawBorders(canvas, borderPaint, film.palette, fmt, x, y, x + w - 1, y + h - 1);
	}
}
