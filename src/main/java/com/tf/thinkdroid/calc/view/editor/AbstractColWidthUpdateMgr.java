/*
 * Auto-fits column widths for a region of cells. updateColWidth finds the region's sheet and gets
 * a working width table from the subclass. It then widens each visible column whose measured
 * content, taken from getDesiredColWidth, needs more room than the table holds. Next it splits the
 * sheet's column-info ranges so that each range has one width, and calls the subclass's
 * setDesiredColWidth for every used column. The getDesiredWidth helpers measure text at zoom 1
 * with the shared tempP paint, which each call reconfigures. When isMultiple is set, only the
 * first used row of each range is looked at.
 */
package com.tf.thinkdroid.calc.view.editor;

import android.graphics.Paint;

import com.tf.cvcalc.base.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFontMgr;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.cvcalc.base.text.Strun;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVColInfo;
import com.tf.cvcalc.doc.CVColInfoMgr;
import com.tf.cvcalc.doc.CVRange;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.cvcalc.doc.CVRow;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.thinkdroid.calc.view.util.PaintUtils;

public abstract class AbstractColWidthUpdateMgr {
	protected CVBook m_book = null;
    protected CVSheet m_sheet = null;
    /**
     * m_colWidth is the working table built by createColWidthTable, while m_colInfos is the
     * sheet's own column-info manager whose ranges get split.
     */
    protected CVColInfoMgr m_colWidth = null;
    protected CVColInfoMgr m_colInfos = null;
    private float defaultMargin;
    protected Paint tempP = new Paint();
    protected Paint.FontMetrics tempFm = new Paint.FontMetrics();
    
    /**
     * The updated state flag
     */
    protected boolean isUpdated;
    /**
     * The flag which determine the width update mode
     * this flag is to be set in constructor 
     */
    protected boolean isMultiple;

    /**
     * Constructor
     * @param book - applied book
     */
    public AbstractColWidthUpdateMgr(CVBook book, boolean isMultiple) {
        m_book = book;
        this.isUpdated = false;
        this.isMultiple = isMultiple;
        
		// The margin is worked out once, from the initial font size at zoom 1, and doubled to
		// cover both sides of a cell.
		tempP.setTextSize(CellFont.calcScrFontSize(CellFontMgr.INIT_FONT_SIZE, 1.0f));
		defaultMargin = PaintUtils.calcCellHorizontalMargin(tempP, 1) * 2;
    }
    
    /**
     * Returns the column width from the column width table
     * @param col - applied column index
     * @return the column width
     */
    protected short getColWidth(int col) {
    	return m_colWidth.getColWidth(col);
    }
    
    /**
     * @return default column horizontal margin
     */
    protected float getDefaultMargin() {
    	return defaultMargin;
    }
    
    /**
     * @param row - applied row index
     * @param col - applied column index
     * @return the column desired width
     */
    protected abstract int getDesiredColWidth(int row, int col);
    
    /**
     * The whole character array is measured in the font of the given format at zoom 1, and the
     * width is cut to an int.
     */
    protected int getDesiredWidth(char[] cstr, CellFormat cf, int length) {
    	PaintUtils.injectBasicStyles(tempP, m_sheet.getCellFont(cf), 1.0f);
		return (int)(tempP.measureText(cstr, 0, cstr.length));
    }
    
    protected int getDesiredWidth(char[] cstr, CellFormat cf, int length, Strun[] struns) {
		int width = -1;
		
		// Characters before the first run's start use the cell format's font, not the font of any
		// run.
		if (struns[0].getRunStart() > 0) {
			PaintUtils.injectBasicStyles(tempP, m_sheet.getCellFont(cf), 1.0f);
			width = (int)(width + tempP.measureText(cstr, 0, struns[0].getRunStart()));
		}
		
		// Each run covers the text from its own start to the next run's start, or to the end for
		// the last run; for example, runs starting at 0 and 5 in 12 characters measure 0 to 5 and
		// 5 to 12, each in its own font.
		for (int j = 0; j < struns.length; j++) {
			PaintUtils.injectBasicStyles(tempP,
					(CellFont)m_book.getCellFontMgr().get(struns[j].getFontIndex()), 1.0f);
			int endIdx = (j == struns.length - 1) ?
				cstr.length :
				(int)struns[j + 1].getRunStart();
			// measureText takes a start index and a character count
			width = (int)(width + tempP.measureText(cstr, struns[j].getRunStart(),
					endIdx - struns[j].getRunStart()));
		}
		return width;
    }
    
    /**
     * Set the desired column width of the given column
     * @param colIdx - applied col index
     */
    protected abstract void setDesiredColWidth(int colIdx);
    
    /**
     * Split the column info ranges between first and last so that
     * each range holds columns of the same width
     * @param first  - starting column index
     * @param last    - ending column index
     */
    private void split(int first, int last) {
        // Column-info entries are scanned in order: entries that end before first are skipped, and
        // the scan stops at the first entry that starts after last. Within each entry of more than
        // one column, a split is made at each column whose width differs from the column before
        // it; for example, widths 10, 10, 15 across columns 2 to 4 split at 4.
        int idx = 0;
        for (idx = 0; idx < m_colInfos.getColCount(); idx++) {
            CVColInfo cinfo = m_colInfos.getColInfoAtOfInfoArray(idx);

            if (cinfo.getLastIndex() < first) {
                continue;
            }
            else if (cinfo.getFirstIndex() > last) {
                break;
            }
            
            if (cinfo == null || cinfo.getFirstIndex() == cinfo.getLastIndex())
            	continue;
            
            short prevColWidth = -1;
            for (int colIdx = cinfo.getFirstIndex(); colIdx <= cinfo.getLastIndex(); colIdx++) {
            	if (colIdx != cinfo.getFirstIndex() && prevColWidth != getColWidth(colIdx)) {
                    m_colInfos.split(idx, colIdx);
                }
                prevColWidth = getColWidth(colIdx);
            }
        }
    }
    
    private void setDesiredColWidth(CVRange range) {
        
        int col1 = range.getCol1();
        int col2 = range.getCol2();
        int row1;
        int row2;
        // Entire-column ranges take the used rows of those columns, while other ranges have their
        // rows clamped to the sheet's used rows; with isMultiple set, row2 equals row1.
        if (range.isEntireCol(m_sheet)) {
            row1 = m_sheet.getFirstRow(col1, col2);
            if(isMultiple) {
            	row2 = row1;
            }else {
            	row2 = m_sheet.getLastRow(col1, col2);
            }
        } else {
            row1 = Math.max(m_sheet.getFirstRow(), range.getRow1());
            if(isMultiple) {
            	row2 = row1;
            } else {
            	row2 = Math.min(m_sheet.getLastRow(), range.getRow2());
            }
        }
        
        // firstCol starts at the book's maximum and lastCol at −1, so when no visible row exists
        // firstCol stays above lastCol and neither the split nor the width loop does anything.
        int firstCol = m_book.getMaxCol();
        int lastCol = -1;
        for (int rowIdx = row1; rowIdx <= row2; rowIdx++) {
            CVRow row = m_sheet.get(rowIdx);
            if (row != null && !row.isHidden()) {
                // This gathers the span of used columns across all visible rows, trimmed to the
                // range's columns.
                firstCol = Math.min(firstCol, Math.max(row.getFirstCol(), col1));
                lastCol = Math.max(lastCol, Math.min(row.getLastCol(), col2));
            }
        }
        
        // Split the col info ranges
        this.split(firstCol, lastCol);
        
        // Set the desired width of each col
        for (int colIdx = firstCol; colIdx <= lastCol; colIdx++) {
        	setDesiredColWidth(colIdx);        	
        }
    }
    
    /**
     * Set the desired column widths for each range of the region
     */
    private void setDesiredColWidth(CVRegion region) {
        // Each reference in the region is handled on its own, with its own row and column limits.
        int refCount = region.getRefCount();
	    for (int idx = 0; idx < refCount; idx++) {
	    	setDesiredColWidth(region.getRef(idx));
	    }
    }
    
    /**
     * @param range - applied range
     */
    private void updatePreferredColWidth (CVRange range) {
    	
        int col1 = range.getCol1();
        int col2 = range.getCol2();
        int row1;
        int row2;
        if (range.isEntireCol(m_sheet)) {
            row1 = m_sheet.getFirstRow(col1, col2);
            if (isMultiple) {
            	row2 = row1;
            } else {
            	row2 = m_sheet.getLastRow(col1, col2);
            }
        } else {
            row1 = Math.max(m_sheet.getFirstRow(), range.getRow1());
            if (isMultiple) {
            	row2 = row1;
            } else {
            	row2 = Math.min(m_sheet.getLastRow(), range.getRow2());
            }
        }
        
        for (int rowIdx = row1; rowIdx <= row2; rowIdx++) {
            CVRow row = m_sheet.get(rowIdx);
            if (row != null && !row.isHidden()) {

            	int firstCol = Math.max(row.getFirstCol(), col1);
                int lastCol = Math.min(row.getLastCol(), col2);
                
                for (int i = firstCol; i <= lastCol; i++) {
                	
                	// A column without an info entry is treated as visible, and hidden columns
                	// keep their width.
                	if (m_colInfos.getColInfo(i) == null || !m_colInfos.getColInfo(i).isHidden()) 
                	{
                		// Widen the visible column if its content needs more space
                		short preferredColWidth = (short)getDesiredColWidth(rowIdx, i);
                        // Widths only grow here and never shrink, so the widest content found over
                        // all rows decides the width.
                        if (preferredColWidth > getColWidth(i)) {
                            m_colWidth.setColWidth(i, i, preferredColWidth);
                        }
                	}
                }
            }
        }
    }

    /**
     * Update the preferred column width through the region
     * @param region - applied region
     */
    private void updatePreferredColWidth(CVRegion region) {
    	int refCount = region.getRefCount();
	    for(int idx = 0; idx < refCount; idx++) {
        	updatePreferredColWidth(region.getRef(idx));    			        	
	    }
    }

    /**
     * Create the column width information table (m_colWidth)
     * @return CVColInfoMgr that has the col width information
     */
    protected abstract CVColInfoMgr createColWidthTable(CVSheet sheet);
    
    /**
     * Update given region's preferred column width
     * @param region - applied region
     */
    public final void updateColWidth(CVRegion region) {
    	// The sheet and both tables have to be set before either pass runs, and preferred widths
    	// are worked out before the split, so the split sees the final widths.
    	m_sheet = m_book.getSheet(region.getSheetIndex(m_book));
        m_colInfos = m_sheet.getColInfoMgr();
        m_colWidth = createColWidthTable(m_sheet);
        // Calculate the preferred width first
    	updatePreferredColWidth(region);

        // Set the desired column widths
    	setDesiredColWidth(region);
    }
}
