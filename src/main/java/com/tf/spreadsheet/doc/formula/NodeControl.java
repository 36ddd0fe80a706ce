/*
 * Parse-tree node carrying a control code that is set as an int, stored as a byte and appended in
 * hex by toString.
 */
package com.tf.spreadsheet.doc.formula;

public class NodeControl extends SimpleNode {
    private byte control;

    public NodeControl(int id) {
        super(id);
    }

    public void setControl(int control) {
        this.control = (byte) control;
    }

    public String toString() {
        // Integer.toHexString sign-extends the byte, so a code of 0x80 prints as ffffff80.
        return super.toString() + " : " + Integer.toHexString(control);
    }

    public Object jjtAccept(FormulaParserVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }
}
