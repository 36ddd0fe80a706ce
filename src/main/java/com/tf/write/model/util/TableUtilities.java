package com.tf.write.model.util;

import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.TableCellProperties;
import com.tf.write.model.properties.TableCellPropertiesResolver;
import com.tf.write.model.properties.TablePropertiesResolver;
import com.tf.write.model.properties.TableRowPropertiesResolver;
import com.tf.write.model.properties.TableStyle;
import com.tf.write.model.struct.TableStyleOverrides;
import com.tf.write.model.struct.TblGrid;

/**
 * These are static helpers over the table tree. A cell's parent is its row, and the row's parent
 * is the table.
 */
public class TableUtilities {
	
	/**
	 * This sums the grid column widths the cell spans. Grid [100, 200, 300] with grid index 1 and
	 * span 2 gives 200 + 300 = 500.
	 */
	public static int getCellWidth(Story.Element cell){
	    TblGrid tblgrid = TablePropertiesResolver.getTableProperties(cell.getParentElement().getParentElement()).getTblGrid(true);
	    int idx = TableUtilities.getCellGridIndex(cell);
	    int w = 0;
	
	    for (int i = idx, span = TableCellPropertiesResolver.getGridSpan(cell); i < idx + span; ++i)
	        w += tblgrid.getGrid(i);
	
	    return w;
	}
	
	/**
     * Get cell's grid index
     */
    /**
     * The number of rows of a table.
     */
    public static int getVGrids(Story.Element table) {
        int rows = 0;
        for (int i = 0; i < table.getElementCount(); i++) {
            if (table.getElement(i).getTag() == XML.Tag.w_tr) {
                rows++;
            }
        }
        return rows;
    }

    public static int getCellGridIndex(Story.Element cell) {
        
        Story.Element row = cell.getParentElement();
        // The cell's position within its row is found by its start offset.
        int cellIndex = row.getElementIndex(cell.getStartOffset());
        
        // Grid index is the columns skipped before the row plus the spans of the earlier cells.
        // gridBefore 1 with earlier spans 2 and 1 gives 4.
        int gridIndex = TableRowPropertiesResolver.getGridBefore(row);
        
        for (int i = 0; i < cellIndex; ++i) {
            gridIndex += TableCellPropertiesResolver.getGridSpan(row.getElement(i));
        }
        
        return gridIndex;
    }
    
    /**
     * The left edge of the cell is the sum of the widths of all grid columns before it. Grid [100,
     * 200, 300] with grid index 2 gives 300.
     */
    public static int getCellX(Story.Element cell){
        TblGrid tblgrid = TablePropertiesResolver.getTableProperties(cell.getParentElement().getParentElement()).getTblGrid(true);
        int idx = TableUtilities.getCellGridIndex(cell);
        int x = 0;
        for (int i = 0; i < idx; ++i)
        	x += tblgrid.getGrid(i);
        return x;
    }
    
    /**
     * Retrieves vertical span of a cell
     */
    public static int getCellVerticalSpan(Story.Element cell) {
        
        // The cell itself counts as one row, so an unmerged cell always returns 1.
        int vspan = 1;
        TableCellProperties.Vmerge vmerge = TableCellPropertiesResolver.getVmerge(cell);
        if (vmerge == TableCellProperties.Vmerge.Continue) {}
        
        // Any merged state, start or continue, counts the following rows whose cell at the same
        // grid index continues the merge.
        if (vmerge != TableCellProperties.Vmerge.None) {
            
            final int cellGridIndex = getCellGridIndex(cell);
            final Story.Element table = cell.getParentElement().getParentElement();
            final int rowCount = table.getElementCount();
            // The cell's row is located in the table by the cell's start offset.
            int nextRowIndex = table.getElementIndex(cell.getStartOffset()) + 1;
            
            for (; nextRowIndex < rowCount; ++nextRowIndex) {
                Story.Element nextRow = table.getElement(nextRowIndex);
                Story.Element candidateCell = getCellAtGridIndex(nextRow, cellGridIndex);
                
                // Counting stops at the first row that has no cell starting at this grid index, or
                // whose cell does not continue the merge.
                if (candidateCell != null) {
                    vmerge = TableCellPropertiesResolver.getVmerge(candidateCell);
                    
                    if (vmerge == TableCellProperties.Vmerge.Continue) {
                        ++vspan;
                    } else {
                        break;
                    }
                    
                } else {
                    break;
                }
            }
        }
        
        return vspan;
    }
    
    /**
     * Retrieves the element on the row starting at the specified grid index.
     * 
     * @param row
     *            The row to retrieve cell element from.
     * @param gridIndex
     *            The start of the horizontal grid index of the cell to be retrieved.
     * 
     * @return The element that starts at the grid index <b>gridIndex</b>. Return null if no/inappropriate cell element could be found.
     */
    public static Story.Element getCellAtGridIndex(Story.Element row, int gridIndex) {
        // Only an exact start match counts, so a grid index falling inside a spanned cell gives
        // null. Each candidate recomputes its grid index, so the cost grows with the square of the
        // row's cell count.
        Story.Element cell = null;
        final int len = row.getElementCount();
        
        for (int i = 0; i < len; ++i) {
            int cellIndex = getCellGridIndex(row.getElement(i));
            
            if (gridIndex == cellIndex) {
                cell = row.getElement(i);
                break;
            }
        }
        
        return cell;
    }
    
    /**
     * Whether the cell appears at north-west corner of a table.
     * 
     * @param cell
     *            The cell to evaluate.
     * 
     * @return true if the cell appears at north-west corner of a table, otherwise false.
     */
    public static boolean isNorthWestCell(Story.Element cell) {
        Story.Element row = cell.getParentElement();
        Story.Element table = row.getParentElement();
        
        // Elements are compared by identity, so the cell must be the very element held by its row
        // and table.
        return (table.getElement(0) == row) && (row.getElement(0) == cell);
    }
    
    /**
     * Whether the cell appears at north-east corner of a table.
     * 
     * @param cell
     *            The cell to evaluate.
     * 
     * @return true if the cell appears at north-east corner of a table, otherwise false.
     */
    public static boolean isNorthEastCell(Story.Element cell) {
        Story.Element row = cell.getParentElement();
        Story.Element table = row.getParentElement();
        // The last cell is taken to be the row's second-to-last child, and the row's final child
        // is not treated as a cell. The same rule holds in isSouthEastCell and isLastColumn.
        return (table.getElement(0) == row) && (row.getElement(row.getElementCount() - 2) == cell);
    }
    
    /**
     * Whether the cell appears at south-west corner of a table.
     * 
     * @param cell
     *            The cell to evaluate.
     * 
     * @return true if the cell appears at south-west corner of a table, otherwise false.
     */
    public static boolean isSouthWestCell(Story.Element cell) {
        Story.Element row = cell.getParentElement();
        Story.Element table = row.getParentElement();
        
        return (table.getElement(table.getElementCount() - 1) == row) && (row.getElement(0) == cell);
    }
    
    /**
     * Whether the cell appears at south-east corner of a table.
     * 
     * @param cell
     *            The cell to evaluate.
     * 
     * @return true if the cell appears at south-east corner of a table, otherwise false.
     */
    public static boolean isSouthEastCell(Story.Element cell) {
        Story.Element row = cell.getParentElement();
        Story.Element table = row.getParentElement();
        
        return (table.getElement(table.getElementCount() - 1) == row) && (row.getElement(row.getElementCount() - 2) == cell);
    }
    
    /**
     * Whether a specified row is the first row of a table.
     * 
     * @param cell
     *            The cell whose row needs to be evaluated (for the first row).
     * 
     * @return true if a specified row is the first row of a table, otherwise false.
     */
    public static boolean isFirstRow(Story.Element cell) {
        Story.Element row = cell.getParentElement();
        Story.Element table = row.getParentElement();
        
        return (table.getElement(0) == row);
    }
    
    /**
     * Whether a specified row is the last row of a table.
     * 
     * @param cell
     *            The cell whose row needs to be evaluated (for the last row).
     * 
     * @return true if a specified row is the last row of a table, otherwise false.
     */
    public static boolean isLastRow(Story.Element cell) {
        Story.Element row = cell.getParentElement();
        Story.Element table = row.getParentElement();
        
        return (table.getElement(table.getElementCount() - 1) == row);
    }
    
    /**
     * Whether a specified cell is the first column of a table.
     * 
     * @param cell
     *            The cell to be evaluated (for the first column position).
     * 
     * @return true if a specified cell is the first column of a table, otherwise false.
     */
    public static boolean isFirstColumn(Story.Element cell) {
        Story.Element row = cell.getParentElement();
        
        return (row.getElement(0) == cell);
    }
    
    /**
     * Whether a specified cell is the last column of a table.
     * 
     * @param cell
     *            The cell to be evaluated (for the last column position).
     * 
     * @return true if a specified cell is the last column of a table, otherwise false.
     */
    public static boolean isLastColumn(Story.Element cell) {
        final Story.Element row = cell.getParentElement();
        
        return (row.getElement(row.getElementCount() - 2) == cell);
    }
    
    /**
     * Whether the row containing the cell is odd banded.
     * 
     * @param cell
     *            The cell to be evaluated.
     * 
     * @return true if the row containing the cell is odd banded, otherwise false.
     * 
     * @see #getRowBand(Story.Element)
     */
    public static boolean isOddRowBand(Story.Element cell) {
        return (getRowBand(cell) == 1);
    }
    
    /**
     * Whether the row containing the cell is even banded.
     * 
     * @param cell
     *            The cell to be evaluated.
     * 
     * @return true if the row containing the cell is even banded, otherwise false.
     * 
     * @see #getRowBand(Story.Element)
     */
    public static boolean isEvenRowBand(Story.Element cell) {
        return (getRowBand(cell) == 2);
    }
    
    /**
     * Whether the column containing the cell is odd banded.
     * 
     * @param cell
     *            The cell to be evaluated.
     * 
     * @return true if the column containing the cell is odd banded, otherwise false.
     * 
     * @see #getColumnBand(Story.Element)
     */
    public static boolean isOddColumnBand(Story.Element cell) {
        return (getColumnBand(cell) == 1);
    }
    
    /**
     * Whether the column containing the cell is even banded.
     * 
     * @param cell
     *            The cell to be evaluated.
     * 
     * @return true if the column containing the cell is even banded, otherwise false.
     * 
     * @see #getColumnBand(Story.Element)
     */
    public static boolean isEvenColumnBand(Story.Element cell) {
        return (getColumnBand(cell) == 2);
    }
    
    /**
     * Retrieves row band containing the cell.
     * 
     * @param cell
     *            The cell to evaluate.
     * 
     * @return 0 if the cell is at first/last row override, 1 => odd band, 2 => even band.
     */
    private static int getRowBand(Story.Element cell) {
        
        Story.Element row = cell.getParentElement();
        Story.Element table = row.getParentElement();
        int result = 0; // assume that the row is first/last row override
        
        TableStyle tableStyle = TablePropertiesResolver.getStyle(table);
        TableStyleOverrides tblStyleOverride = null;
        
        if (tableStyle != null) {
            tblStyleOverride = tableStyle.getTableStyleOverrides(true);
        }
        
        
        
        // Banding applies unless the row is the first row with override 1 present or the last row
        // with override 2 present, and those rows keep 0. Overrides 1 and 2 go with the first and
        // last row.
        if (tblStyleOverride == null || !(isFirstRow(cell) && tblStyleOverride.getOverride(1) != null || isLastRow(cell) && tblStyleOverride.getOverride(2) != null)) {
            
            int index = table.getElementIndex(row.getStartOffset());
            
            // just ignore the first row differences
            if (tblStyleOverride != null && tblStyleOverride.getOverride(1) != null) {
                // With a first-row override, the second row becomes band position 0 and so starts
                // an odd band.
                index -= 1;
            }
            
            final int rowBandSize = TablePropertiesResolver.getRowBandSize(table);
            // The band size must be at least 1, since zero throws ArithmeticException. With size 2
            // and no first-row override, rows 0-1 are odd (1) and rows 2-3 are even (2).
            result = (index / rowBandSize) % 2 == 0 ? 1 : 2;
        }
        
        
        
        return result;
    }
    
    /**
     * Retrieves column band containing the cell.
     * 
     * @param cell
     *            The cell to evaluate.
     * 
     * @return 0 if the cell is at first/last column override, 1 => odd band, 2 => even band.
     */
    private static int getColumnBand(Story.Element cell) {
        
        Story.Element row = cell.getParentElement();
        Story.Element table = row.getParentElement();
        int result = 0; // assume that the cell is first/last column override
        
        TableStyle tableStyle = TablePropertiesResolver.getStyle(table);
        TableStyleOverrides tblStyleOverride = null;
        
        if (tableStyle != null) {
            tblStyleOverride = tableStyle.getTableStyleOverrides(true);
        }
        
        
        
        // The same rule holds for columns, with overrides 3 and 4 going with the first and last
        // column.
        if (tblStyleOverride == null || !(isFirstColumn(cell) && tblStyleOverride.getOverride(3) != null || isLastColumn(cell) && tblStyleOverride.getOverride(4) != null)) {
            
            // This uses the cell's position in the row, not its grid index, so spans and
            // gridBefore do not shift the band.
            int index = row.getElementIndex(cell.getStartOffset());
            
            // just ignore the first column differences
            if (tblStyleOverride != null && tblStyleOverride.getOverride(3) != null) {
                index -= 1;
            }
            
            final int oddColBandSize = TablePropertiesResolver.getColumnBandSize(table);
            // With size 1 and a first-column override, cell 1 is odd (1), cell 2 even (2) and cell
            // 3 odd.
            result = (index / oddColBandSize) % 2 == 0 ? 1 : 2;
        }
        
        
        
        return result;
    }
}
