/*
 * Extends the drawing model's table shape with the parsed table parts: the properties, a grid
 * whose column count getColumnSize reports, and a row list whose size getRowSize reports. After
 * rows or cells change, callers must call fireTableBoundsChangeEvent so that listeners pick up the
 * bounds again.
 */
package com.tf.show.doc.table;

import com.tf.drawing.DrawingModelEvent;
import com.tf.drawing.IClientData;

/**
 * A table on a slide: its properties, grid of columns and rows of cells.
 */
public class ShowTableShape extends TableShape {

	private TableProperties tableProperties;

	private TableGrid tableGrid;

	/**
	 * Starts as an empty list, so getRowSize gives 0 before any row is set.
	 */
	private TableElementList<TableRow> tableRowList = new TableElementList<TableRow>();

	public TableProperties getTableProperties() {
		return tableProperties;
	}

	public void setTableProperties(TableProperties tableProperties) {
		this.tableProperties = tableProperties;
	}

	public TableGrid getTableGrid() {
		return tableGrid;
	}

	public void setTableGrid(TableGrid tableGrid) {
		this.tableGrid = tableGrid;
	}

	public TableElementList<TableRow> getTableRowList() {
		return tableRowList;
	}

	public void setTableRowList(TableElementList<TableRow> tableRowList) {
		this.tableRowList = tableRowList;
	}

	public Integer getRowSize() {
		return tableRowList.size();
	}

	/**
	 * The number of grid columns.
	 */
	public Integer getColumnSize() {
		// A missing grid, as before tblGrid is read, counts as zero columns rather than failing.
		return tableGrid != null ? tableGrid.size() : 0;
	}

	/**
	 * The client data of the table itself, not looked up elsewhere.
	 */
	public IClientData getOwnClientData() {
		return (IClientData) get(CLIENT_DATA);
	}

	/**
	 * Tells the model listeners that the table's bounds may have changed, after its rows or cells
	 * were changed.
	 */
	public void fireTableBoundsChangeEvent() {
		// The event carries the shape's current BOUNDS value, as read through get.
		fireModelChange(new DrawingModelEvent(this, BOUNDS, get(BOUNDS)));
	}
}
