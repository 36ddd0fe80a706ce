/*
 * Parse-tree node holding an operator code, set as an int but stored as a byte, which toString
 * appends in hex.
 */
package com.tf.spreadsheet.doc.formula;

public class NodeUnaryOper extends SimpleNode {
    private byte operator;

    public NodeUnaryOper(int id) {
        super(id);
    }

    public Object jjtAccept(FormulaParserVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }

    public byte getOperator() {
        return operator;
    }

    public void setOperator(int oper) {
        // The cast keeps only the low 8 bits, for example 0x113 becomes 0x13.
        this.operator = (byte) oper;
    }

    public String toString() {
        return super.toString() + " : " + Integer.toHexString(operator);
    }
}
