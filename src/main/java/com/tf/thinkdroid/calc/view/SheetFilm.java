package com.tf.thinkdroid.calc.view;

import android.graphics.Color;
import android.graphics.Paint;

import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.util.ICell;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.cvcalc.base.format.Palette;
import com.tf.thinkdroid.calc.view.data.ColViewInfos;
import com.tf.thinkdroid.calc.view.data.RowViewInfos;

import java.util.AbstractMap;
import java.util.HashMap;

/**
 * Drawing state for one sheet: its position, first visible row and column, data extent, grid
 * settings, colours and per-cell border overrides.
 */
public class SheetFilm {

	protected int firstOffsetX;
	protected int firstOffsetY;

	protected int sheetPosition;//the position of this SheetFilm

	protected boolean drawsGrids;
	protected int firstRow;//the first row to be drawn
	protected int firstCol;//the first column to be drawn
	protected int maxRow;//the last row of data
	protected int maxCol;//the last column of data

	protected Paint gridPaint = new Paint();

	protected CVBook book;
	protected CVSheet sheet;
	protected SheetViewGuide viewGuide;
	protected ColViewInfos colInfos;
	protected RowViewInfos rowInfos;
	protected Palette palette;

	private AbstractMap<ICell, CellFormat> borderFormats;

	protected int sheetBg = Color.WHITE;//sheet background color.
	protected int outerColor = Color.GRAY;

	public SheetFilm() {
		this.gridPaint.setColor(Color.LTGRAY);//grid color
	}

	/**
	 * Clears a map and returns it. If the parameter is null, a new instance will
	 * be created.
	 *
	 * @param map a map to be cleared
	 *
	 * @return a cleared map
	 */
	private static <K, V> AbstractMap<K, V> getClearedMap(AbstractMap<K, V> map) {
		// An existing map is emptied in place, so any other holder of it sees it cleared.
		if (map == null) {
			return new HashMap<K, V>();
		} else {
			map.clear();
			return map;
		}
	}

	/**
	 * Returns null for cells with no override. init must have run first, or the map is still null.
	 */
	public CellFormat getModifiedBorderFormat(ICell cell) {
		return borderFormats.get(cell);
	}

    /** Drops the border overrides, so cells are drawn with their own borders again. */
    public void clearBorderFormatCache() {
        if (borderFormats != null) {
            borderFormats.clear();
        }
    }

    /**
     * Must be called before the border-format methods. It drops all border overrides from a
     * previous sheet and turns grids off.
     */
    public void init(CVSheet sheet) {
        this.sheet = sheet;
        this.book = sheet.getBook();
        this.palette = book.getPalette();
        //clears the borders
        this.borderFormats = getClearedMap(this.borderFormats);

        // Snapshot of the data extent, which is refreshed only by the next init.
        this.maxRow = sheet.getMaxRow();
        this.maxCol = sheet.getMaxCol();
        this.drawsGrids = false;
    }

    /**
     * A later call for the same cell replaces the earlier format.
     */
    public void putModifiedBorderFormat(ICell cell, CellFormat borderFormat) {
        this.borderFormats.put(cell, borderFormat);
    }

    public void setColViewInfos(ColViewInfos infos) {
        this.colInfos = infos;
    }

    public void setFirstCol(int firstCol) {
        this.firstCol = firstCol;
    }

    public void setFirstOffsetX(int firstOffsetX) {
        this.firstOffsetX = firstOffsetX;
    }

    public void setFirstOffsetY(int firstOffsetY) {
        this.firstOffsetY = firstOffsetY;
    }

    public void setFirstRow(int firstRow) {
        this.firstRow = firstRow;
    }

    public void setRowViewInfos(RowViewInfos infos) {
        this.rowInfos = infos;
    }

    public void setSheetBg(int sheetBg) {
        this.sheetBg = sheetBg;
    }

    public void setSheetViewGuide(SheetViewGuide viewGuide) {
        this.viewGuide = viewGuide;
    }
}
