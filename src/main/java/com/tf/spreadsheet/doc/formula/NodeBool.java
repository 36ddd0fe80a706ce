/*
 * Parse-tree node for a boolean literal; getBool is true only when its text equals true, ignoring
 * case.
 */
package com.tf.spreadsheet.doc.formula;

public class NodeBool extends ContentNode {
    public NodeBool(int id) {
        super(id);
    }

    public Object jjtAccept(FormulaParserVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }

    public boolean getBool() {
        return getValue().equalsIgnoreCase("true");
    }
}
