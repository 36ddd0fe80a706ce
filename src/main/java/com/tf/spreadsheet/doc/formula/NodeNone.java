/*
 * Stateless parse-tree node that only dispatches itself to the visitor's NodeNone overload.
 */
package com.tf.spreadsheet.doc.formula;

public class NodeNone extends SimpleNode {
    public NodeNone(int id) {
        super(id);
    }

    public Object jjtAccept(FormulaParserVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }
}
