/*
 * Parse-tree node for a binary operator whose code, set as an int, is stored as a byte; toString
 * appends that code in hex, so 17 shows as 11.
 */
package com.tf.spreadsheet.doc.formula;

public class NodeBinaryOper extends SimpleNode {
	private byte operator;

	public NodeBinaryOper(int i) {
		super(i);
	}

	public Object jjtAccept(FormulaParserVisitor visitor, Object data) {
		return visitor.visit(this, data);
	}
	
	public byte getOperator() {
		return operator;
	}
    
    public void setOperator(int op) {
        operator = (byte) op;
    }
    
    public String toString() {
        return super.toString() + " : " + Integer.toHexString(operator);
    }
}
