/*
 * Stores the width as an STCoordinate attribute, w. copyTableGridColumn makes a new column with
 * the same tag and sets its width from getWidth().copy() rather than from the same object.
 */
package com.tf.show.doc.table;

import com.tf.show.doc.table.type.STCoordinate;

/**
 * A column of the table grid (gridCol) and its width.
 */
public class TableGridColumn extends TableElement {

	@ElementInfo("com.tf.show.doc.table.type.STCoordinate")
	private static final String Width = "w";

	public TableGridColumn(String name) {
		super(name);
	}

	public STCoordinate getWidth() {
		return (STCoordinate) getAttribute(Width);
	}

	public void setWidth(STCoordinate width) {
		setAttribute(Width, width);
	}

	public TableGridColumn copyTableGridColumn() {
		TableGridColumn copy = new TableGridColumn(getName());
		// A column with no width gives a copy with no width either.
		if (getWidth() != null) {
			copy.setWidth(getWidth().copy());
		}
		return copy;
	}
}
