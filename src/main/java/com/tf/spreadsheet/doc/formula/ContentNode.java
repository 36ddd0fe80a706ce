/*
 * A syntax node that stores the text of its token as a string.
 */
package com.tf.spreadsheet.doc.formula;

/**
 * A syntax tree node that holds the text of its token (a number, string, name, function ...).
 */
public class ContentNode extends SimpleNode {
	/**
	 * Null until setValue is called.
	 */
	private String value;

	public ContentNode(int id) {
		super(id);
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String toString() {
		return super.toString() + " : " + value;
	}
}
