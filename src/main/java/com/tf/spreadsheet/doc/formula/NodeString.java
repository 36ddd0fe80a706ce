package com.tf.spreadsheet.doc.formula;

/**
 * Holds a string literal's text; it adds only visitor dispatch.
 */
public class NodeString extends ContentNode {
    public NodeString(int id) {
        super(id);
    }

    public Object jjtAccept(FormulaParserVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }
}
