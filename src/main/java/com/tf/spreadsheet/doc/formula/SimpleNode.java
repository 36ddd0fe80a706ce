/*
 * Holds a parse-tree node: its parent, its children in an array indexed by position, and an id
 * into FormulaParserTreeConstants.jjtNodeName. jjtAccept and childrenAccept drive a
 * FormulaParserVisitor over the tree. The return and space counts are only stored here for later
 * readers.
 */
package com.tf.spreadsheet.doc.formula;

/**
 * Base of the formula syntax tree nodes built by FormulaParser. It also keeps the count of line
 * breaks and spaces written before the node's token, so that the ptg tree can keep them.
 */
public class SimpleNode implements Node {
	protected Node parent;
	protected Node[] children;
	protected int id;
	private int returnCount;
	private int spaceCount;

	public SimpleNode(int i) {
		id = i;
	}

	public void jjtOpen() {
	}

	public void jjtClose() {
	}

	public void jjtSetParent(Node n) {
		parent = n;
	}

	public Node jjtGetParent() {
		return parent;
	}

	public void jjtAddChild(Node n, int i) {
		// When i is past the end, the array grows to exactly i + 1 and the old children are copied
		// over. Adding child 2 to an empty node gives length 3, with slots 0 and 1 still null.
		if (children == null) {
			children = new Node[i + 1];
		} else if (i >= children.length) {
			Node[] c = new Node[i + 1];
			System.arraycopy(children, 0, c, 0, children.length);
			children = c;
		}
		children[i] = n;
	}

	public Node jjtGetChild(int i) {
		return children[i];
	}

	public int jjtGetNumChildren() {
		// Counts array slots, that is the highest index added plus one, not the number of non-null
		// children.
		return (children == null) ? 0 : children.length;
	}

	public Object jjtAccept(FormulaParserVisitor visitor, Object data) {
		return visitor.visit(this, data);
	}

	/** Accepts the visitor on each child in order and returns data. */
	public Object childrenAccept(FormulaParserVisitor visitor, Object data) {
		if (children != null) {
			for (int i = 0; i < children.length; ++i) {
				// The results of the child visits are dropped; only data is returned.
				children[i].jjtAccept(visitor, data);
			}
		}
		return data;
	}

	public int getReturnCount() {
		return returnCount;
	}

	public void setReturnCount(int count) {
		returnCount = count;
	}

	public int getSpaceCount() {
		return spaceCount;
	}

	public void setSpaceCount(int count) {
		spaceCount = count;
	}

	public String toString() {
		// id must be a valid index into jjtNodeName.
		return FormulaParserTreeConstants.jjtNodeName[id];
	}
}
