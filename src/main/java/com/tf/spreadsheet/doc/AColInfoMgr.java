package com.tf.spreadsheet.doc;




import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.CVBook;
import com.tf.spreadsheet.doc.CVApplication;
import com.tf.cvcalc.doc.CVColInfo;
import com.tf.cvcalc.base.format.CellFont;

import java.util.ArrayList;
import java.util.List;

/**
 * Column information manager class.
 */
public class AColInfoMgr implements Cloneable {
    /** the <code>CVColInfo</code> which means the ColInfo requested is dirty. */
    public static final CVColInfo DIRTY_COLINFO = new CVColInfo(-1, -1, (short) 0, (short) -1);
    
    /** the book object which is related to this manager. */
    protected CVBook workBook;

    /** the sheet object which is related to this manager. */
    protected CVSheet workSheet;

    /** the <code>List</code> including column information<code>CVColInfo</code>. */
    protected List<CVColInfo> colInfos;
    
    /** the default col width of this. */
    protected short defaultColWidth;

    /** average character width */
    private short averageCharWidth;
    
    /** the standard width */
    private short standardColWidth;

    /**
     * Creates a new AColInfoMgr.
     * 
     * @param workBook the CVBook instance.
     */
    public AColInfoMgr(CVBook workBook, CVSheet workSheet, CellFont cellFont) {
        this.workBook = workBook;
        this.workSheet = workSheet;
        colInfos = new ArrayList<CVColInfo>();

        init(cellFont);
    }

    /**
     * Creates a new AColInfoMgr.
     * 
     * @param copy the AColInfoMgr instance.
     */
    protected AColInfoMgr(AColInfoMgr copy) {
        // The book and sheet are shared, but each CVColInfo is cloned, so editing the copy does
        // not change the original.
        this.workBook = copy.workBook;
        this.workSheet = copy.workSheet;
        this.defaultColWidth = copy.defaultColWidth;
        this.averageCharWidth = copy.averageCharWidth;
        this.standardColWidth = copy.standardColWidth;

        colInfos = new ArrayList<CVColInfo>(copy.colInfos.size());
        for (CVColInfo colInfo : copy.colInfos) {
            colInfos.add((CVColInfo) colInfo.clone());
        }
    }
    
    /**
     * Reinitializes.
     * 
     * @param defaultFont
     */
    public final void init(CellFont defaultFont) {
        // The default width is 8 characters.
        defaultColWidth = 8;
        averageCharWidth = (short) CVApplication.getInstance().getAverageCharacterWidth(defaultFont);
        initColWidth();
    }

    /**
     * Reinitializes.
     */
    protected void initColWidth() {
        // Worked example with averageCharWidth 7: the margin is 5, 5/8 is 0 in integer division,
        // and 8*(7+1+0) = 64. The margin only adds to the width once averageCharWidth reaches 13,
        // which makes the margin 9.
        standardColWidth = (short) ((defaultColWidth) * (averageCharWidth + 1 + getDefaultMargin() / 8));
    }

    /**
     * Gets the default margin of a column.
     * 
     * @return the default margin
     */
    public short getDefaultMargin() {
        // Example: averageCharWidth 7 gives 2*((6/4)+1)+1 = 5. Integer division rounds the quarter
        // width down before adding 1.
        return (short) (2 * ((averageCharWidth - 1) / 4 + 1) + 1);
    }

    /**
     * Copies the whole column information.
     * 
     * @return the new <code>AColInfoMgr</code>.
     */
    public Object clone() {
        return new AColInfoMgr(this);
    }

    /**
     * Get <code>CVColInfo</code> structure located at col. if this column have many <code>CVColInfo</code> structs overlapped, return the
     * <code>DIRTY_COLINFO</code>.
     * 
     * @param col the col index of <code>CVColInfo</code>j to retrieve
     * @return the <code>CVColInfo</code> joined to this column.
     */
    public final CVColInfo getColInfo(int col) {
        return get(col, col);
    }

    /**
     * Get <code>CVColInfo</code> structure located at col. if this col have many <code>CVColInfo</code> structs overlapped, return the
     * <code>DIRTY_COLINFO</code>.
     * 
     * @param startCol the col to start retrieving.
     * @param endCol the col to end retrieving.
     * @return the <code>CVColInfo</code> joined to this column.
     */
    private final CVColInfo get(int startCol, int endCol) {
        int colInfoCount = colInfos.size();
        CVColInfo foundColInfo = null;

        // This assumes colInfos is sorted by column. It searches from the front when startCol lies
        // in the lower half of the used range, otherwise from the back.
        if (startCol < (colInfos.size() / 2 + getFirstCol())) {
            for (int i = 0; i < colInfoCount; i++) {
                CVColInfo colInfo = colInfos.get(i);
                if (colInfo.intersects(startCol, endCol)) {
                    // A second intersecting entry means the range is not covered by one CVColInfo,
                    // so the DIRTY_COLINFO sentinel is returned. Compare against it by identity.
                    if (foundColInfo != null) {
                        return DIRTY_COLINFO;
                    }
                    foundColInfo = colInfo;
                } else {
                    // Because the list is sorted, no later entry can intersect once one starts
                    // past endCol.
                    if (colInfo.getFirstIndex() > endCol) {
                        return foundColInfo;
                    }
                }
            }
        } else {
            for (int i = colInfoCount - 1; i >= 0; i--) {
                CVColInfo colInfo = colInfos.get(i);
                if (colInfo.intersects(startCol, endCol)) {
                    if (foundColInfo != null) {
                        return DIRTY_COLINFO;
                    }
                    foundColInfo = colInfo;
                } else {
                    // Because the list is sorted, no earlier entry can intersect once one ends
                    // before startCol.
                    if (colInfo.getLastIndex() < startCol) {
                        return foundColInfo;
                    }
                }
            }
        }
        // Null means no entry covers the range.
        return foundColInfo;
    }

    /**
     * Gets the first column which has colInfo.
     * 
     * @return the first column which has colInfo
     */
    public final int getFirstCol() {
        return colInfos.size() == 0 ? 0 : colInfos.get(0).getFirstIndex();
    }

    /**
     * Gets the view width of a column designated to be display as is.
     * 
     * @param col the column number
     * @param zoomFactor the scale of dpi to be displayed
     * @return the width of a column
     */
    public short getViewColWidth(int col, float zoomFactor) {
        CVColInfo colInfo = getColInfo(col);

        double viewColWidth = 0.0d;
        if (colInfo == null) { // only if col is not in use.
            viewColWidth = getViewStandardColWidth(zoomFactor);
        } else {
            if (colInfo.isHidden()) { // if hidden,
                return 0;
            } else {
                // Adding 0.5 before the cast rounds to the nearest pixel. Example: 64 * 1.3 = 83.2
                // becomes 83.
                viewColWidth = colInfo.getSize() * zoomFactor + 0.5;
            }
        }
        return (short) viewColWidth;
    }

    /**
     * Gets the view standard width.
     * 
     * @param zoomFactor the scale of dpi to be displayed
     * @return the standard width
     */
    public short getViewStandardColWidth(float zoomFactor) {
        // Rounded like getViewColWidth; the print variant below keeps the fraction.
        return (short) (standardColWidth * zoomFactor + 0.5);
    }

    /**
     * Gets the view standard width in print.
     * 
     * @param zoomFactor the scale of dpi to be displayed
     * @return the standard width in print
     */
    public double getViewStandardColWidthInPrint(float zoomFactor) {
        return standardColWidth * zoomFactor;
    }

    /**
     * Returns CVSheet which related to this manager.
     * 
     * @return CVSheet which related to this manager.
     */
    protected CVSheet getSheet() {
        return workSheet;
    }

    /**
     * Gets average character width in pixels.
     * 
     * @return the average character width
     */
    public final double getAverageCharWidth() {
        return averageCharWidth;
    }
    
    /**
     * Sets the standard column width.
     * 
     * @param standardColWidth the standard column width
     */
    public final void setStandardColWidth(short standardColWidth) {
        this.standardColWidth = standardColWidth;

        // Only entries flagged as using the standard width follow the new value; explicitly sized
        // columns keep their size.
        for (CVColInfo colInfo : colInfos) {
            if (colInfo.isStandardWidthApplied()) {
                colInfo.setSize(standardColWidth);
            }
        }
    }
    
    /**
     * Retrieves the standard column width. 
     * 
     * @return the standard column width
     */
    public final short getStandardColWidth() {
        return standardColWidth;
    }

    /**
     * Gets the last cell index which has format for column.
     * 
     * @return the last cell index which has format for column
     */
    public final int getLastFormattedCol() {
        if (colInfos.size() == 0) { // If there is no column info.
            return -1;
        }

        for (int i = colInfos.size() - 1; i >= 0; i--) {
            CVColInfo colInfo = colInfos.get(i);
            // Format index 0 means the column has no format. The scan runs from the last entry so
            // the highest column wins.
            if (colInfo.getCellFormatIndex() != 0) {
                return colInfo.getLastIndex();
            }
        }
        return -1; // If there is no cell which has a valid format.
    }
    
    /**
     * Retrieves the width of the designated column.
     * 
     * @param colIndex the column index
     * @return the column width. 
     */
    public final short getColWidth(int colIndex) {
        CVColInfo colInfo = getColInfo(colIndex);

        return getColWidth(colInfo);
    }

    /**
     * Retrieves the width of the designated column.
     * @param colInfo the column info
     * @return the column width
     */
    protected short getColWidth(CVColInfo colInfo) {
        // A null colInfo means the column is unused, so the standard width applies.
        return colInfo == null ? getStandardColWidth() : colInfo.getSize();
    }
}
