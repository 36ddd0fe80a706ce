/*
 * Represents one table row as an element whose children are its cells, plus an optional height
 * attribute. Cells are found by the "tc" child name and wrapped in a new TableElementList on each
 * read. Indexes into that list are the column positions used by addTableCell, removeTableCell and
 * the copy methods.
 */
package com.tf.show.doc.table;

import com.tf.show.doc.table.type.STCoordinate;

import java.util.NoSuchElementException;

public class TableRow extends TableElement{
	
	@ElementInfo("com.tf.show.doc.table.TableCell")
	private static final String TableCell = "tc";
	
	@ElementInfo("com.tf.show.doc.table.type.STCoordinate")
	private static final String Height = "h";
	
	public TableRow(String elementName) {
		super(elementName);
	}

	public int size() {
		return getChildren(TableCell).size();
	}

	public void setRowHeight(STCoordinate height) {
		setAttribute(Height, height);
	}
	
	public STCoordinate getRowHeight() {
		Object height = getAttribute(Height);
		if (height != null) {
			return (STCoordinate) height;
		} 
		return null;
	}
	
	/**
	 * Replaces every child with the given cells by editing the children list directly rather than
	 * going through appendChild.
	 */
	public void setTableCellList(TableElementList<TableCell> tableCellList) {
		getChildren().clear();
		getChildren().addAll(tableCellList);
	}
	
	/**
	 * Builds a new list on each call, so adding to or removing from the result does not change the
	 * row's children.
	 */
	public TableElementList<TableCell> getTableCellList() {
		TableElementList<TableCell> tableCellList = new TableElementList<TableCell>();
		try {
			for (TableElement element : getChildren(TableCell)) {
				tableCellList.add((TableCell) element);
			}
		} catch (NoSuchElementException e) {
			e.printStackTrace();
		}
		return tableCellList;
	}
	
	public void addTableCell(TableCell tableCell) {
		appendChild(tableCell);
	}

	public void addTableCell(int tableCellIndex, TableCell tableCell) {
		appendChild(tableCellIndex, tableCell);
	}
	
	/**
	 * The index counts only cell children, in the order getTableCellList returns them.
	 */
	public void removeTableCell(int tableCellIndex) {
		TableCell tableCell = getTableCellList().get(tableCellIndex);
		removeChild(tableCell);
	}

	public boolean hasSelectedCell() {

		for (TableElement element : getChildren(TableCell)) {
			TableCell cell = (TableCell) element;
			// isSelected returns a Boolean; null is checked first so it counts as not selected
			// instead of failing on unboxing.
			if (cell.isSelected() != null) {
				if (cell.isSelected()) {
					return true;
				}
			}
		}

		return false;		
	}
	
	@Override
	public void addChildElement(TableElement element) {
		if (element instanceof TableCell) {
			addTableCell((TableCell) element);
		}
	}
	
	@Override
	public TableElement copyElement()
	{
		return copyRow( true );
	}
	
	/**
	 * With withText false, each cell is copied through copyCell(false); the height is copied with
	 * copy() so the rows do not share it.
	 */
	public TableRow copyRow( boolean withText ){
		TableRow copy = new TableRow(getName());
		
		if( getRowHeight()!=null )
			copy.setRowHeight( getRowHeight().copy() );
		for( TableCell cell : getTableCellList() ){
			copy.addTableCell( cell.copyCell(withText) );
		}
		
		return copy;
	}
}
