/*
 * Reads the three attributes, type, w and len, as plain strings with no parsing or defaults. There
 * are no setters, so the values are only those the reader stored.
 */
package com.tf.show.doc.table;

/**
 * The decoration at the end of a cell border line: its type, width and length.
 */
public class TableLineEndProperties extends TableElement {

	@ElementInfo("java.lang.String")
	private static final String Type = "type";

	@ElementInfo("java.lang.String")
	private static final String Width = "w";

	@ElementInfo("java.lang.String")
	private static final String Length = "len";

	public TableLineEndProperties(String name) {
		super(name);
	}

	public String getType() {
		return (String) getAttribute(Type);
	}

	public String getWidth() {
		return (String) getAttribute(Width);
	}

	public String getLength() {
		return (String) getAttribute(Length);
	}
}
