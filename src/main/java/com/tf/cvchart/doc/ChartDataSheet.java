/*
 * Stores chart source cells in up to four lazily allocated 2-D layers, one per data type, within
 * row and column bounds that grow as cells are written. setCellData widens the bounds through
 * checkRange and then creates or updates a ChartDataCell, and getCellData reads one cell back. The
 * series, category and bubble-size getters pass data type 1, 2 or 3 to getDoubleData or
 * getStringData. The orientation byte decides whether idx names a column read down the rows (0x01)
 * or a row read across the columns (any other value). clone copies the bounds, the orientation and
 * every stored cell.
 */
package com.tf.cvchart.doc;


import com.tf.cvchart.doc.ChartDataCell;
import java.lang.reflect.Array;

public class ChartDataSheet {

    /**
     * Indexed as [dataType][row][col]. A layer stays null until its first cell is written, and
     * readers treat a null layer as having no data.
     */
    private ChartDataCell[][][] m_dataSheet;
    /**
     * The bounds are inclusive, so counts are last - first + 1; for example, bounds (0,0,2,2) give
     * a 3×3 grid.
     */
    private int m_firstRowIndex;
    private int m_lastRowIndex;
    private int m_firstColIndex;
    private int m_lastColIndex;

    /**
     * 0x01 makes the getters treat idx as a column, with one value per row.
     */
    private byte m_orientationType = 0x01;

    public ChartDataSheet(int firstRow, int firstCol, int lastRow, int lastCol) {
        this.m_firstRowIndex = firstRow;
        this.m_firstColIndex = firstCol;
        this.m_lastRowIndex = lastRow;
        this.m_lastColIndex = lastCol;

        init();
    }
    
    /**
     * Raises the last row and column to at least row + 1 and col + 1 and never lowers them. It
     * then reallocates every existing layer at the new size, copying each old row into a longer
     * one. Rows that were null stay null, and unallocated layers stay null. Example: with bounds
     * (0,0,2,2), writing row 2 at col 0 sets the last row to 3 and leaves the last column at 2, so
     * the layers grow from 3×3 to 4×3.
     */
    private void checkRange(int row, int col) {
        m_lastRowIndex = Math.max(row + 1, m_lastRowIndex);
        
        m_lastColIndex = Math.max(col + 1, m_lastColIndex);
        
        final int rowCount = getRowCount();
        final int colCount = getColCount();
        
        for (int idx = 0; idx < 4; idx++) {
            //1-series values, 2-categories, 3-bubble sizes
            
            ChartDataCell[][] oldExpandedDataSheet = m_dataSheet[idx];
            
            if (oldExpandedDataSheet != null) {
                ChartDataCell[][] newExpandedDataSheet = new ChartDataCell[rowCount][colCount];

                for (int rowIndex = 0; rowIndex < oldExpandedDataSheet.length; rowIndex++) {
                    ChartDataCell[] oldRowOfDataSheet = oldExpandedDataSheet[rowIndex];
                    
                    if (oldRowOfDataSheet != null) {
                        ChartDataCell[] newRowOfDataSheet = new ChartDataCell[colCount];
                        // The old row's length is at most colCount because the bounds only grow,
                        // so the copy fits.
                        System.arraycopy(oldRowOfDataSheet,
                            0,
                            newRowOfDataSheet,
                            0,
                            oldRowOfDataSheet.length);
                        
                        newExpandedDataSheet[rowIndex] = newRowOfDataSheet;
                    }
                }
                
                m_dataSheet[idx] = newExpandedDataSheet;
            }
        }
    }
    
    /**
     * Returns null when the layer is unallocated or idx fails the bounds check. Otherwise it
     * returns an array that ends at the last non-null cell, with null for any empty cell before
     * that.
     */
    private Double[] getDoubleData(int dataType, int idx) {

        Double[] rtn = null;

        if (getOrientationType() == 0x01) {
            //values of column idx, one per row
            if (m_dataSheet[dataType] != null) {
                if (m_dataSheet[dataType][0].length >= idx) {
                    int lastRowOfData = -1; 

                    // The first pass finds the last row that holds a cell in column idx, so
                    // trailing empty rows are dropped. Example: with first row 0 and cells in rows
                    // 0 and 2, the result has length 3 and is [v0, null, v2]. With no cells and
                    // first row 0, the result is empty.
                    for (int rowIdx = m_firstRowIndex; rowIdx <= m_lastRowIndex; rowIdx++) {
                        ChartDataCell chartDataCell = getCellData(dataType, rowIdx, idx);

                        if (chartDataCell != null) {
                            lastRowOfData = rowIdx;
                        }
                    }

                    rtn = new Double[lastRowOfData - m_firstRowIndex + 1];

                    for (int rowIdx = m_firstRowIndex; rowIdx <= lastRowOfData; rowIdx++) {
                        ChartDataCell chartDataCell = getCellData(dataType, rowIdx, idx);

                        if (chartDataCell != null) {
                            // Slots are offset by the first row index, so slot 0 holds the first
                            // row.
                            rtn[rowIdx - m_firstRowIndex] = new Double(chartDataCell.getNumber());
                        }
                    }
                }
            }

        } else {
            //values of row idx, one per column
            if (m_dataSheet[dataType] != null) {
                if (m_dataSheet[dataType].length-1 >= idx) {
                    int lastColOfData = -1; 

                    // Same last-cell scan as the column case, this time across the columns of row
                    // idx.
                    for (int colIdx = m_firstColIndex; colIdx <= m_lastColIndex; colIdx++) {
                        ChartDataCell chartDataCell = getCellData(dataType, idx, colIdx);

                        if (chartDataCell != null) {
                            lastColOfData = colIdx;
                        }
                    }

                    rtn = new Double[lastColOfData - m_firstColIndex + 1];

                    for (int colIdx = m_firstColIndex; colIdx <= m_lastColIndex; colIdx++) {
                        ChartDataCell chartDataCell = getCellData(dataType, idx, colIdx);

                        if (chartDataCell != null) {
                            rtn[colIdx] = new Double(chartDataCell.getNumber());
                        }
                    }
                }
            }
        }

        return rtn;
    }

    private String[] getStringData(int dataType, int idx) {
        String[] rtn = null;

        // Both orientations first require idx to fall within the layer's row count. Otherwise the
        // method returns null.
        if (m_dataSheet[dataType] != null && m_dataSheet[dataType].length-1 >= idx) {
            if (getOrientationType() == 0x01) {
                //texts of column idx, one per row; empty cells give ""
                if (m_dataSheet[dataType] != null) {
                    if (m_dataSheet[dataType][0].length >= idx) {
                        int lastRowOfData = -1; 

                        // The scan sets the array length, so text after the last non-null cell is
                        // dropped.
                        for (int rowIdx = m_firstRowIndex; rowIdx <= m_lastRowIndex; rowIdx++) {
                            ChartDataCell chartDataCell = getCellData(dataType, rowIdx, idx);

                            if (chartDataCell != null) {
                                lastRowOfData = rowIdx;
                            }
                        }

                        rtn = new String[lastRowOfData - m_firstRowIndex + 1];

                        for (int rowIdx = m_firstRowIndex; rowIdx <= lastRowOfData; rowIdx++) {
                            ChartDataCell chartDataCell = getCellData(dataType, rowIdx, idx);
                            
                            if (chartDataCell != null) {
                                rtn[rowIdx] = chartDataCell.getText();
                            } else {
                                rtn[rowIdx] = "";
                            }
                        }
                    }
                }

            } else {
                //texts of row idx, one per column; empty cells give ""
                if (m_dataSheet[dataType] != null) {
                    if (m_dataSheet[dataType].length-1 >= idx) {

                        int lastColOfData = -1; 

                        for (int colIdx = m_firstColIndex; colIdx <= m_lastColIndex; colIdx++) {
                            ChartDataCell chartDataCell = getCellData(dataType, idx, colIdx);

                            if (chartDataCell != null) {
                                lastColOfData = colIdx;
                            }
                        }

                        rtn = new String[lastColOfData - m_firstColIndex + 1];

                        for (int colIdx = m_firstColIndex; colIdx <= lastColOfData; colIdx++) {
                            ChartDataCell chartDataCell = getCellData(dataType, idx, colIdx);

                            if (chartDataCell != null) {
                                rtn[colIdx] = chartDataCell.getText();
                            } else {
                                rtn[colIdx] = "";
                            }
                        }
                    }
                }
            }
        }

        return rtn;
    }

    /**
     * One slot per data type 0–3. The getters in this class read types 1, 2 and 3.
     */
    private void init() {
        m_dataSheet = new ChartDataCell[4][][];
    }

    @Override
    public Object clone () {
        // The constructor allocates no layers. Each layer in the copy is created at
        // rowCount×colCount only when the first non-null source cell is found, so a source layer
        // with no cells stays null in the copy.
        ChartDataSheet rtn = new ChartDataSheet(getFirstRowIndex() ,getFirstColIndex() ,getLastRowIndex() ,getLastColIndex());

        for (int i = 0; i < m_dataSheet.length; i++) {
            for (int j = 0; m_dataSheet[i] != null && j < m_dataSheet[i].length; j++) {
                for (int k = 0; k < m_dataSheet[i][j].length; k++) {
                    if (m_dataSheet[i][j][k] != null) {
                        if (rtn.m_dataSheet[i] == null) {
                            rtn.m_dataSheet[i] = new ChartDataCell[getRowCount()][getColCount()];
                        }
                        // Each cell is cloned into the same position, so editing the copy leaves
                        // the original cells unchanged.
                        rtn.m_dataSheet[i][j][k] = (ChartDataCell) m_dataSheet[i][j][k].clone();
                    }
                }
            }
        }
        // Set last because the constructor always resets the orientation to 0x01.
        rtn.setOrientationType(getOrientationType());

        return rtn;
    }

    public Double[] getBubbleSizeAt(int idx) {
        return getDoubleData(3, idx);
    }

    public String[] getCategoryStringAt(int idx) {
        return getStringData(2, idx);
    }

    public Double[] getCategoryValuesAt(int idx) {
        return getDoubleData(2, idx);
    }

    /**
     * Returns null rather than throwing when the layer is unallocated or when row or col lies
     * beyond the layer's array size. row and col index the layer directly, not relative to the
     * first indices.
     */
    public ChartDataCell getCellData(int dataType, int row, int col) {
        ChartDataCell rtn = null;

        if (m_dataSheet[dataType] == null) {
            return null;
        }

        if (row <= m_dataSheet[dataType].length-1) {
            // The row array must be read before its length can limit col.
            if (col <= m_dataSheet[dataType][row].length-1) {
                rtn = m_dataSheet[dataType][row][col];
            }
        }

        return rtn;
    }

    public int getColCount() {
        return m_lastColIndex - m_firstColIndex + 1;
    }

    public int getLastColIndex() {
        return m_lastColIndex;
    }

    public int getFirstColIndex() {
        return m_firstColIndex;
    }
    
    public int getLastRowIndex() {
        return m_lastRowIndex;
    }
    
    public int getFirstRowIndex() {
        return m_firstRowIndex;
    }

    public byte getOrientationType() {
        return m_orientationType;
    }

    public int getRowCount() {
        return m_lastRowIndex - m_firstRowIndex + 1;
    }

    public Double[] getSeriesDataAt(int idx) {
        return getDoubleData(1, idx);
    }

    public void setCellData(int dataType, int row, int col, double number,
            short numFormatIdx) {
        // Widens the grid when row or col is at or past the current last index.
        if (row >= m_lastRowIndex || col >= m_lastColIndex) {
            checkRange(row, col);
        }
        
        if (m_dataSheet[dataType] == null) {
            // The layer is allocated at the current bounds on its first write.
            m_dataSheet[dataType] = new ChartDataCell[getRowCount()][getColCount()];
        }
        if (m_dataSheet[dataType][row][col] == null) {
            m_dataSheet[dataType][row][col] = new ChartDataCell(number, numFormatIdx);
        } else {
            // An existing cell is updated in place, so anyone already holding it sees the new
            // number and format index.
            m_dataSheet[dataType][row][col].setNumber(number);
            m_dataSheet[dataType][row][col].setFormatIndex(numFormatIdx);
        }
    }

    public void setCellData(int dataType, int row, int col, String text,
            short numFormatIdx) {
        // This text version widens the grid only when row or col is strictly past the last index.
        if (row > m_lastRowIndex || col > m_lastColIndex) {
            checkRange(row, col);
        }
        
        if (m_dataSheet[dataType] == null) {
            m_dataSheet[dataType] = new ChartDataCell[getRowCount()][getColCount()];
        }
        // A new cell is created only for an empty slot. Otherwise the existing cell's text and
        // format index are replaced in place.
        if (m_dataSheet[dataType][row][col] == null) {
            m_dataSheet[dataType][row][col] = new ChartDataCell(text, numFormatIdx);
        } else {
            m_dataSheet[dataType][row][col].setText(text);
            m_dataSheet[dataType][row][col].setFormatIndex(numFormatIdx);
        }
    }

    public void setOrientationType(byte m_orientationType) {
        this.m_orientationType = m_orientationType;
    }

}
