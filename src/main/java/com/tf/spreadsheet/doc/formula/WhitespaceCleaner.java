/*
 * Visitor that resets the return count and the space count on every node of a parsed formula tree,
 * recursing from whichever node it is applied to. Each visit method calls the same helper and
 * returns null. The data argument is ignored.
 */
package com.tf.spreadsheet.doc.formula;

public class WhitespaceCleaner implements FormulaParserVisitor {

	public Object visit(SimpleNode node, Object data) {
		clean(node);
		return null;
	}

	public Object visit(NodeNone node, Object data) {
		clean(node);
		return null;
	}

	public Object visit(NodeBinaryOper node, Object data) {
		clean(node);
		return null;
	}

	public Object visit(NodeUnaryOper node, Object data) {
		clean(node);
		return null;
	}

	public Object visit(NodeParen node, Object data) {
		clean(node);
		return null;
	}

	public Object visit(NodeFunction node, Object data) {
		clean(node);
		return null;
	}

	public Object visit(NodeMissArg node, Object data) {
		clean(node);
		return null;
	}

	public Object visit(NodeString node, Object data) {
		clean(node);
		return null;
	}

	public Object visit(NodeName node, Object data) {
		clean(node);
		return null;
	}

	public Object visit(NodeNumber node, Object data) {
		clean(node);
		return null;
	}

	public Object visit(NodeError node, Object data) {
		clean(node);
		return null;
	}

	public Object visit(NodeBool node, Object data) {
		clean(node);
		return null;
	}

	public Object visit(NodeArray node, Object data) {
		clean(node);
		return null;
	}

	public Object visit(NodeSheet node, Object data) {
		clean(node);
		return null;
	}

	/**
	 * Clears this node before recursing, so the whole subtree ends up with zero counts.
	 */
	private void clean(SimpleNode node) {
		node.setReturnCount(0);
		node.setSpaceCount(0);
		node.childrenAccept(this, null);
	}
}
