/*
 * Applies border line properties to table cells and keeps the shared edges of neighbouring cells
 * consistent. setBorder looks up a cell by row and column and writes each requested side through
 * createCellBorder. It then uses getNeighborCell to find the adjacent cell and writes the opposite
 * side there, so both cells on an edge carry matching lines. createLineProperties builds each line
 * from the border type's short name and its own result of context.copy().
 * checkImportedTableBorderState fills missing borders on merged cells of an imported table by
 * copying them from the preceding cell.
 */
package com.tf.show.doc.table.context;

import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableCellProperties;
import com.tf.show.doc.table.TableElementList;
import com.tf.show.doc.table.TableLineProperties;
import com.tf.show.doc.table.TableRow;

public class TableBorder  {

    /**
     * row and col index into the table's row list and that row's cell list. Diagonal types are
     * written on this cell only, because the switch has no neighbour case for them. Example:
     * setBorder(table, 1, 2, ctx, Top) sets the top line of cell (1,2) and the bottom line of cell
     * (0,2).
     */
    public static void setBorder(ShowTableShape table, int row, int col, TableLineContext context, TableBorderType ... typeList) {
	TableRow rowElem = table.getTableRowList().get(row);
	TableElementList cellList = rowElem.getTableCellList();
	// The cast is needed because the cell list is held through the raw TableElementList type.
	TableCell cell = (TableCell) cellList.get(col);
	for (TableBorderType type : typeList) {
	    createCellBorder(cell, context, type);

	    // handling neighbor's border
	    TableCell neighborCell = null;
	    TableLineProperties borderProperties = null;
	    switch (type) {
	    case Top:
		neighborCell = getNeighborCell(table, row, col, TableBorderType.Top);
		if (neighborCell != null) {
		    // The neighbour gets a separate TableLineProperties named for the opposite side but
		    // built from the same context, so the two cells do not share one line object.
		    borderProperties = createLineProperties(TableBorderType.Bottom, context);
		    neighborCell.getTableCellProperties().setBottomBorderLineProperties(borderProperties);
		}
		break;
	    case Left:
		neighborCell = getNeighborCell(table, row, col, TableBorderType.Left);
		if (neighborCell != null) {
		    borderProperties = createLineProperties(TableBorderType.Right, context);
		    neighborCell.getTableCellProperties().setRightBorderLineProperties(borderProperties);
		}
		break;
	    case Right:
		neighborCell = getNeighborCell(table, row, col, TableBorderType.Right);
		if (neighborCell != null) {
		    borderProperties = createLineProperties(TableBorderType.Left, context);
		    neighborCell.getTableCellProperties().setLeftBorderLineProperties(borderProperties);
		}
		break;
	    case Bottom:
		neighborCell = getNeighborCell(table, row, col, TableBorderType.Bottom);
		if (neighborCell != null) {
		    borderProperties = createLineProperties(TableBorderType.Top, context);
		    neighborCell.getTableCellProperties().setTopBorderLineProperties(borderProperties);
		}
		break;
	    default:
		break;
	    }
	}
    }
    
    /**
     * Returns null when the requested side lies on the table's outer edge, and for the diagonal
     * types. Top needs row >= 1, Left needs col >= 1, Right needs col + 1 below getColumnSize(),
     * and Bottom needs row + 1 below getRowSize(). Example: in a 3x3 table, Right from col 2 gives
     * null because 3 <= 2 is false.
     */
    private static TableCell getNeighborCell(ShowTableShape table, int row, int col, TableBorderType type) {
	TableCell neighborCell = null;
	switch (type) {
	case Top:
	    if ((row - 1) >= 0) {
		TableRow tempRowElem = table.getTableRowList().get(row - 1);
		neighborCell = tempRowElem.getTableCellList().get(col);
	    }
	    break;
	case Left:
	    if ((col - 1) >= 0) {
		TableRow tempRowElem = table.getTableRowList().get(row);
		neighborCell = tempRowElem.getTableCellList().get(col - 1);
	    }
	    break;
	case Right:
	    if ((col + 1) <= (table.getColumnSize() - 1)) {
		TableRow tempRowElem = table.getTableRowList().get(row);
		neighborCell = tempRowElem.getTableCellList().get(col + 1);
	    }
	    break;
	case Bottom:
	    if ((row + 1) <= table.getRowSize() - 1) {
		TableRow tempRowElem = table.getTableRowList().get(row + 1);
		neighborCell = tempRowElem.getTableCellList().get(col);
	    }
	    break;
	default:
	    break;
	}
	
	return neighborCell;
    }
    
    /**
     * Set the border for the given cell.
     * 
     * @param cell TableCell
     * @param context border line context
     * @param types border line type
     */
    public static void createCellBorder(TableCell cell, TableLineContext context, TableBorderType ... types) {
	TableCellProperties cellProperties = cell.getTableCellProperties();
	createCellBorder(cellProperties, context, types);
    }

    /**
     * Set the border for the given cell property.
     * 
     * @param cellProperties TableCellProperties
     * @param context border line context
     * @param types border line type
     */
    public static void createCellBorder(TableCellProperties cellProperties, TableLineContext context, TableBorderType ... types) {
	// Each type replaces the matching side with a fresh TableLineProperties. If a type appears
	// twice in types, the later entry overwrites the earlier one. An empty types array leaves the
	// cell unchanged.
	TableLineProperties lineProps;
	for (TableBorderType type : types) {
	    lineProps = createLineProperties(type, context);
	    switch (type) {
	    case Top:
		cellProperties.setTopBorderLineProperties(lineProps);
		break;
	    case Left:
		cellProperties.setLeftBorderLineProperties(lineProps);
		break;
	    case Right:
		cellProperties.setRightBorderLineProperties(lineProps);
		break;
	    case Bottom:
		cellProperties.setBottomBorderLineProperties(lineProps);
		break;
	    case TopLeftToBottomRight:
		cellProperties.setTopLefttoBottomRightBorderLineProperties(lineProps);
		break;
	    case BottomLeftToTopRight:
		cellProperties.setBottomLefttoTopRightBorderLineProperties(lineProps);
		break;
	    default:
		break;
	    }
	}
    }

    /**
     * Create TableLineProperties and a copy of the line context if it exists. 
     * 
     * @param type border type
     * @param context context for table border line
     * @return TableLineProperties
     */
    public static TableLineProperties createLineProperties(TableBorderType type, TableLineContext context) {
	// type.toString() yields the short element name, for example "lnT" for Top, rather than the
	// enum constant name. When context is null, the line is created with no context set.
	TableLineProperties lineProperties = new TableLineProperties(type.toString());
	if(context != null) {
	    lineProperties.setLineContext(context.copy());
	}
	
	return lineProperties;
    }
    
    /**
     * Each constant carries the short element name that toString returns and that becomes the name
     * of the created line properties.
     */
    public enum TableBorderType {
	Top("lnT"), Left("lnL"), Right("lnR"), Bottom("lnB"), 
	TopLeftToBottomRight("lnTlToBr"), BottomLeftToTopRight("lnBlToTr");

        private String name;
        
        private TableBorderType(String name) {
            this.name = name;
        }

        /**
         * Matches against the short name, not the constant name, and returns null when nothing
         * matches. Example: "lnB" gives Bottom, but "Bottom" gives null.
         */
        public static TableBorderType getBorderType(String name) {
            TableBorderType borderType = null;

            for (TableBorderType type : TableBorderType.values()) {
                if (type.toString().equals(name)) {
                    borderType = type;
                    break;
                }
            }

            return borderType;
        }

        /**
         * Because toString is overridden, only name() still returns the constant name such as
         * TopLeftToBottomRight.
         */
        @Override
        public String toString() {
            return name;
        }
    }
    
    /**
     * Set the horizontally or vertically merged line properties of cell in the imported ShowTableShape.
     * 
     * If a horizontally or vertically merged cell doesn't have a line border property,
     * the corresponding border of its preceding neighbor cell is copied.
     * 
     * @param table ShowTableShape
     */
    public static void checkImportedTableBorderState(ShowTableShape table) {
	// Only cells of the first row, the last row, and the first and last column are examined.
	// Copies are made with copyElement, so each filled cell holds its own instance.
	TableElementList rowList = table.getTableRowList();

	// first Row
	// check the horizontally merged cell's top/right border
	TableRow rowElem = (TableRow) rowList.get(0);
	TableElementList<TableCell> cellList = rowElem.getTableCellList();

	for (int col = 0; col < table.getColumnSize(); ++col) {
	    TableCell cell = cellList.get(col);
	    if (cell.isHorizontalMerge()) {
		if (cell.getTableCellProperties().getTopBorderLineProperties() == null) {
		    TableLineProperties sameProps = cellList.get(col - 1).getTableCellProperties().getTopBorderLineProperties();
		    if (sameProps != null) {
			TableLineProperties borderProps = (TableLineProperties) sameProps.copyElement();
			cell.getTableCellProperties().setTopBorderLineProperties(borderProps);
		    }
		}
		
		if (cell.getTableCellProperties().getRightBorderLineProperties() == null) {
		    TableLineProperties sameProps = cellList.get(col - 1).getTableCellProperties().getRightBorderLineProperties();
		    if (sameProps != null) {
			TableLineProperties borderProps = (TableLineProperties) sameProps.copyElement();
			cell.getTableCellProperties().setRightBorderLineProperties(borderProps);
		    }
		}
	    }
	}
	
	// last Row
	// check the horizontally merged cell's top/bottom/right border
	rowElem = (TableRow) rowList.get(rowList.size() - 1);
	cellList = rowElem.getTableCellList();

	for (int col = 0; col < table.getColumnSize(); ++col) {
	    TableCell cell = cellList.get(col);
	    if (cell.isHorizontalMerge()) {
		if (cell.getTableCellProperties().getTopBorderLineProperties() == null) {
		    TableLineProperties sameProps = cellList.get(col - 1).getTableCellProperties().getTopBorderLineProperties();
		    if (sameProps != null) {
			TableLineProperties borderProps = (TableLineProperties) sameProps.copyElement();
			cell.getTableCellProperties().setTopBorderLineProperties(borderProps);
		    }
		}
		
		if (cell.getTableCellProperties().getBottomBorderLineProperties() == null) {
		    TableLineProperties sameProps = cellList.get(col - 1).getTableCellProperties().getBottomBorderLineProperties();
		    if (sameProps != null) {
			TableLineProperties borderProps = (TableLineProperties) sameProps.copyElement();
			cell.getTableCellProperties().setBottomBorderLineProperties(borderProps);
		    }
		}
		
		if (cell.getTableCellProperties().getRightBorderLineProperties() == null) {
		    TableLineProperties sameProps = cellList.get(col - 1).getTableCellProperties().getRightBorderLineProperties();
		    if (sameProps != null) {
			TableLineProperties borderProps = (TableLineProperties) sameProps.copyElement();
			cell.getTableCellProperties().setRightBorderLineProperties(borderProps);
		    }
		}
	    }
	}
	
	// check the vertically merged cell's left/right border
	for (int cur = 0; cur < rowList.size(); ++cur) {
	    rowElem = (TableRow) rowList.get(cur);
	    cellList = rowElem.getTableCellList();   
	    TableCell cell = cellList.get(0);
	    if (cell.isVerticalMerge()) {
		if (cell.getTableCellProperties().getLeftBorderLineProperties() == null) {
		    TableLineProperties sameProps = ((TableRow) rowList.get(cur - 1)).getTableCellList().get(0).getTableCellProperties().getLeftBorderLineProperties();
		    if (sameProps != null) {
			TableLineProperties borderProps = (TableLineProperties) sameProps.copyElement();
			cell.getTableCellProperties().setLeftBorderLineProperties(borderProps);
		    }
		}
	    }
	    
	    cell = cellList.get(cellList.size() - 1);
	    if (cell.isVerticalMerge()) {
		if (cell.getTableCellProperties().getRightBorderLineProperties() == null) {
		    // The current row's last index is used to pick the cell in the previous row.
		    TableLineProperties sameProps = ((TableRow) rowList.get(cur - 1)).getTableCellList().get(cellList.size() - 1).getTableCellProperties().getRightBorderLineProperties();
		    if (sameProps != null) {
			TableLineProperties borderProps = (TableLineProperties) sameProps.copyElement();
			cell.getTableCellProperties().setRightBorderLineProperties(borderProps);
		    }
		}
	    }
	}
    }
}
