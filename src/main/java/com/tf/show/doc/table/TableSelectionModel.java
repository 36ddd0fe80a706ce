package com.tf.show.doc.table;

import com.tf.base.Fragile;
import com.tf.show.ShowSystemProperties;
import com.tf.show.doc.text.DefaultStyledDocument;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;

/**
 * The model for the table selection of a {@link ShowTableShape}.
 * 
 * In this model, a selection is represented as a rectangle of grids.
 * A TableCell is represented as a grid, which is unpredictably sized unit.
 * The origin point of the rectangle is the posiotion of a cell like {(1,1), (1,3), (3,1)... }.  
 * The grid size of the rectangle is 1 or more and it is not determined by the size of a cell.
 * Because the size of a cell is unpredictably undetermined as above.
 * 
 */
public class TableSelectionModel implements Fragile{
	
	//----------------------------------
	//  private variables
	//----------------------------------
	
	/** The {@link ShowTableShape} that declares the model. */
	private ShowTableShape table;
	
	/**
	 * The rectangular region of the selected grid.
	 * The origin is read as the grid position.(not the vertical screen position)
	 * A {@link TableCell} is transformed to a grid.
	 */
	private Rectangle selectedGrid;
	
	/**
	 * Creates default selection model.
	 */
	private TableSelectionModel(ShowTableShape table) {
		this.table = table;
	}
	
	/**
	 * Creates a selection model from a selected table.
	 */
	public static TableSelectionModel createSelectionModel(ShowTableShape table) {
		
		// Each selected cell's grid, widened over its merged neighbours, is folded into one
		// bounding rectangle. For example, grids (x1,y0,1x1) and (x2,y2,2x1) give x=1, y=0,
		// width=max(2,4)-1=3, height=max(1,3)-0=3.
		TableSelectionModel model = new TableSelectionModel(table);
		TableElementList<TableRow> tableRowList = table.getTableRowList();
		for(int rowPos = 0; rowPos < tableRowList.size(); rowPos++) {  
			
			TableRow row = tableRowList.get(rowPos);
			TableElementList<TableCell> tableCellList = row.getTableCellList();
			
			for(int cellPos = 0; cellPos < tableCellList.size(); cellPos++) {  
				
				TableCell cell = tableCellList.get(cellPos);
				if (cell.isSelected() == true) {
					//The grid of the selected cell.
					Rectangle selectedGrid = model.createSelectedGrid(rowPos, cellPos); 
					
					if (model.selectedGrid == null) {
						model.selectedGrid = selectedGrid;
					} else {
						if (!model.selectedGrid.contains(selectedGrid)) {
							int x = Math.min(model.selectedGrid.x, selectedGrid.x);
							int y = Math.min(model.selectedGrid.y, selectedGrid.y);
							int width = Math.max(model.selectedGrid.x + model.selectedGrid.width, 
													 selectedGrid.x + selectedGrid.width) - x;
							int height = Math.max(model.selectedGrid.y + model.selectedGrid.height, 
													  selectedGrid.y + selectedGrid.height) - y;
							model.selectedGrid = new Rectangle(x, y, width, height);
						}
					}
				}
			}
		}
		
		return model;
	}
	
	/**
	 * Creates a selection model with the first selected position.
	 */
	public static TableSelectionModel createSelectionModel(ShowTableShape table, int rowPos, int cellPos){
		TableSelectionModel model = new TableSelectionModel(table);
		Rectangle selectedGrid = model.createSelectedGrid(rowPos, cellPos);
		model.selectedGrid = selectedGrid;
		return model;
	}

	/**
	 * Checks whether every cell inside the selected grid is selected.
	 */
	public boolean isRectangle() {
		ArrayList<TableCell> cellList = toCellList();
		for (TableCell cell : cellList) {
			if (!cell.isSelected()) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * These four getters assume hasSelection() is true. The grid's x is the column and its y is
	 * the row.
	 */
	public int getCol() {
		return selectedGrid.x;
	}
	
	public int getRow() {
		return selectedGrid.y;
	}
	
	public int getWidth() {
		return selectedGrid.width;
	}
	
	public int getHeight() {
		return selectedGrid.height;
	}
	
	public boolean hasSelection()
	{
		return selectedGrid != null;
	}
	
	/**
	 * Returns cells row by row, including merged or hidden ones. Bounds are checked only when
	 * DEBUG_Table is set, so otherwise the grid must lie inside the table.
	 */
	public ArrayList<TableCell> toCellList()  {
		ArrayList<TableCell> cells = new ArrayList<TableCell>();
		if(selectedGrid != null)
		{
			TableElementList<TableRow> tableRowList = table.getTableRowList();
			for(int row = selectedGrid.y; row < selectedGrid.y + selectedGrid.height; row++)
			{
				if(ShowSystemProperties.DEBUG_Table)
				{
					if(row >= tableRowList.size()){ break;}
				}
				
				TableElementList<TableCell> tableCellList = tableRowList.get(row).getTableCellList();
				for(int col = selectedGrid.x; col < selectedGrid.x + selectedGrid.width; col++){
					if(ShowSystemProperties.DEBUG_Table)
					{
						if(col >= tableCellList.size()){ break;}
					}
					
					cells.add(tableCellList.get(col));
				}
			}
		}
		return cells;
	}
	
	/**
	 * Each Point holds the row in x and the column in y, the reverse of the grid's own x/y. Only
	 * selected cells are listed.
	 */
	public ArrayList<Point> toLocationList()  {
		ArrayList<Point> locations = new ArrayList<Point>();
		if(selectedGrid != null)
		{
			TableElementList<TableRow> tableRowList = table.getTableRowList();
			for(int row = selectedGrid.y; row < selectedGrid.y + selectedGrid.height; row++)
			{
				if(ShowSystemProperties.DEBUG_Table)
				{
					if(row >= tableRowList.size()){ break;}
				}
				
				TableElementList<TableCell> tableCellList = tableRowList.get(row).getTableCellList();
				for(int col = selectedGrid.x; col < selectedGrid.x + selectedGrid.width; col++){
					if(ShowSystemProperties.DEBUG_Table)
					{
						if(col >= tableCellList.size()){ break;}
					}
					
					if (tableCellList.get(col).isSelected()) {
						locations.add(new Point(row, col));
					}
				}
			}
		}
		return locations;
	}

	/**
	 * It returns the view location of the cells.
	 * The view location means it returns correct location that does not consider hidden cells.
	 * After merging cells, some cells are not used.
	 * Sometimes they need to be counted, others doesn't.
	 */
	public ArrayList<Point> toViewLocationList()  {
		ArrayList<Point> locations = new ArrayList<Point>();
		if(selectedGrid != null)
		{
			TableElementList<TableRow> tableRowList = table.getTableRowList();
			for(int row = selectedGrid.y; row < selectedGrid.y + selectedGrid.height; row++)
			{
				if(row >= tableRowList.size()){ break;}
				
				TableElementList<TableCell> tableCellList = tableRowList.get(row).getTableCellList();
				for(int col = selectedGrid.x; col < selectedGrid.x + selectedGrid.width; col++){
					
					if(col >= tableCellList.size()){ break;}
					
					TableCell cell = tableCellList.get(col); 
					if (cell.isSelected() && !cell.isVerticalMerge() && !cell.isHorizontalMerge()) {
						locations.add(new Point(row, col));
					}
				}
			}
		}
		return locations;
	}

	/**
	 * Returns the documents of the selected cells, or of the whole table when nothing is selected.
	 */
	public ArrayList<DefaultStyledDocument> toDocumentList() {
		ArrayList<DefaultStyledDocument> documents = new ArrayList<DefaultStyledDocument>();
		int startTableRowElement = 0;
		int endTableRowElement = 0;
		int startTableCellElement = 0;
		int endTableCellElement = 0;
		if(selectedGrid != null)
		{
			startTableRowElement = selectedGrid.y;
			endTableRowElement = selectedGrid.y + selectedGrid.height;
			startTableCellElement = selectedGrid.x;
			endTableCellElement = selectedGrid.x + selectedGrid.width;
		} else
		{
			// With no selection, the range is the whole table as reported by getRowSize and
			// getColumnSize.
			endTableRowElement = table.getRowSize();
			endTableCellElement = table.getColumnSize();
		}
		
		TableElementList<TableRow> tableRowList = table.getTableRowList();
		for(int row = startTableRowElement; row < endTableRowElement; row++)
		{
			if(ShowSystemProperties.DEBUG_Table)
			{
				if(row >= tableRowList.size()){ break;}
			}
			
			TableElementList<TableCell> tableCellList = tableRowList.get(row).getTableCellList();
			for(int col = startTableCellElement; col < endTableCellElement; col++){
				if(ShowSystemProperties.DEBUG_Table)
				{
					if(col >= tableCellList.size()){ break;}
				}
				
				documents.add(tableCellList.get(col).getTextBody().getDefaultStyledDocument());
			}
		}
		return documents;
	}
	
	/*
	 * Creates a rectangle selected grid from the location of a table cell.
	 * It begins from top-left direction and ends to bottom-right direction,
	 * it expands the size of the rectangle over the merged cells.
	 */
	private Rectangle createSelectedGrid(int rowPos, int cellPos) {
		// Starts from a 1x1 rectangle. The origin must be found first, because the size search
		// starts from rect.x and rect.y.
		Rectangle rectangle = new Rectangle(0, 0, 1, 1);
		searchFirstElement(rectangle, rowPos, cellPos);
		searchElementSize(rectangle);	
		
		return rectangle;
	}
	
	/*
	 * It searches the top left cell location of the bounding box from the location of a table cell.
	 * The bounding box is formed with extending to all the relative cells, which may be merged by
	 * vertically, groups vertically, merged by horizontally or groups horizontally.
	 * This start cell location is the origin of the rectangle,
	 * and the other factors represent the size of the rectangle.
	 */
	private void searchFirstElement(Rectangle rect, int rowPos, int cellPos) {
		
		TableElementList<TableRow> tableRowList = table.getTableRowList();
		TableRow row = tableRowList.get(rowPos);
		TableElementList<TableCell> tableCellList = row.getTableCellList();
		
		TableCell cell = tableCellList.get(cellPos);
		
		int rowIndex = rowPos;
		rect.y = rowIndex;
		if (cell.isVerticalMerge()) {
			int columnIndex = tableCellList.indexOf(cell);
			while (rowIndex > 0) {
				row = tableRowList.get(--rowIndex);
				TableCell prevCell = row.getTableCellList().get(columnIndex);
				
				if (prevCell.getRowSpan() > 1) {
					rect.y = rowIndex;
					break;
				} 
				if (!prevCell.isVerticalMerge())
					break;
			}
		}
		
		// The horizontal search runs on row rowPos, not on the row found above. It stops at a cell
		// with gridSpan > 1 or at an unmerged cell.
		int columnIndex = cellPos;
		rect.x = columnIndex;
		if (cell.isHorizontalMerge()) {
			columnIndex = tableCellList.indexOf(cell);
			while (columnIndex > 0) {
				cell = tableCellList.get(--columnIndex);
				if (cell.getGridSpan() > 1) {
					rect.x = columnIndex;
					return;
				}
				if (!cell.isHorizontalMerge())
					return;
			}
		}		
	}

	/*
	 * It searches the bottom right cell location of the bounding box from the top-left location of a table cell.
	 * The bounding box is formed with extending to all the relative cells, which may be merged by
	 * vertically, groups vertically, merged by horizontally or groups horizontally.
	 * The size is represented by width and height that are managed by this method.
	 */
	private void searchElementSize(Rectangle rect) {
		
		TableElementList<TableRow> tableRowList = table.getTableRowList();
		TableRow row = tableRowList.get(rect.y);
		TableElementList<TableCell> tableCellList = row.getTableCellList();
		TableCell cell = tableCellList.get(rect.x);
		
		if (cell.getGridSpan() > 1) {
			int index = tableCellList.indexOf(cell);
			while (index < tableCellList.size() - 1) {
				TableCell nextCell = tableCellList.get(++index);
				if (!nextCell.isHorizontalMerge())
					break;
				rect.width++;
			}
		}
		
		if (cell.getRowSpan() > 1) {
			int rowIndex = rect.y;
			int columnIndex = tableCellList.indexOf(cell);
			while (rowIndex < tableRowList.size() - 1) {
				row = tableRowList.get(++rowIndex);
				TableCell nextCell = row.getTableCellList().get(columnIndex);
				if (nextCell.isVerticalMerge()) {
					rect.height++;
				} else
					break;
			}
		}
	}

}
