/*
 * Parse-tree node holding a string value through ContentNode, dispatched to the visitor's NodeName
 * overload.
 */
package com.tf.spreadsheet.doc.formula;

public class NodeName extends ContentNode {
    public NodeName(int id) {
        super(id);
    }

    public Object jjtAccept(FormulaParserVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }
}
