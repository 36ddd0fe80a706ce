/*
 * Parse-tree node with no data of its own; accepting a visitor calls the visitor's NodeArray
 * overload.
 */
package com.tf.spreadsheet.doc.formula;

public class NodeArray extends SimpleNode {

    public NodeArray(int i) {
        super(i);
    }

    public Object jjtAccept(FormulaParserVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }

}
