/*
 * Only declares the three child tags, tblPr, tblGrid and tr, each mapped by @ElementInfo to its
 * class. It has no accessors of its own, so these parts are reached through TableElement.
 */
package com.tf.show.doc.table;

/**
 * The root of a table (tbl) while it is read: its properties, grid and rows, which the reader
 * hands on to the table shape.
 */
public class Table extends TableElement {

	@ElementInfo("com.tf.show.doc.table.TableProperties")
	private static final String Properties = "tblPr";

	@ElementInfo("com.tf.show.doc.table.TableGrid")
	private static final String Grid = "tblGrid";

	@ElementInfo("com.tf.show.doc.table.TableRow")
	private static final String Row = "tr";

	public Table(String name) {
		super(name);
	}
}
