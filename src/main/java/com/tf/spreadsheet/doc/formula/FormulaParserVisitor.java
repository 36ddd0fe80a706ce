/*
 * One visit overload per node class of the formula syntax tree. Each node's jjtAccept calls back
 * with itself, and Java picks the overload from the static type passed. So a visitor can act per
 * node kind and return a result, with data carried along the walk.
 */
package com.tf.spreadsheet.doc.formula;

/**
 * Visitor of the formula syntax tree, one visit per node class.
 */
public interface FormulaParserVisitor {
	/**
	 * Reached by any node class that keeps SimpleNode.jjtAccept, since that method passes the node
	 * typed as SimpleNode.
	 */
	public Object visit(SimpleNode node, Object data);

	public Object visit(NodeNone node, Object data);

	public Object visit(NodeBinaryOper node, Object data);

	public Object visit(NodeUnaryOper node, Object data);

	public Object visit(NodeParen node, Object data);

	public Object visit(NodeFunction node, Object data);

	public Object visit(NodeMissArg node, Object data);

	public Object visit(NodeString node, Object data);

	public Object visit(NodeName node, Object data);

	public Object visit(NodeNumber node, Object data);

	public Object visit(NodeError node, Object data);

	public Object visit(NodeBool node, Object data);

	public Object visit(NodeArray node, Object data);

	public Object visit(NodeSheet node, Object data);
}
