package com.tf.spreadsheet.doc.formula;

/**
 * Sheet-reference node with no content of its own; it only dispatches.
 */
public class NodeSheet extends SimpleNode {
    public NodeSheet(int id) {
        super(id);
    }

    public Object jjtAccept(FormulaParserVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }
}
