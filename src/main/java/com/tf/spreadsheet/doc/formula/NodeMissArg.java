/*
 * Stateless parse-tree node that only dispatches itself to the visitor's NodeMissArg overload.
 */
package com.tf.spreadsheet.doc.formula;

public class NodeMissArg extends SimpleNode {
    public NodeMissArg(int id) {
        super(id);
    }

    public Object jjtAccept(FormulaParserVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }
}
