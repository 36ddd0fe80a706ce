/*
 * Parse-tree node that, besides its inherited control code, keeps right-side space and return
 * counts, which ParenPtgNode.appendSpaceAttr turns into attribute children of types 5 and 4.
 */
package com.tf.spreadsheet.doc.formula;

public class NodeParen extends NodeControl {
    private byte m_nRightSpaceCount;
    private byte m_nRightReturnCount;

    public NodeParen(int id) {
        super(id);
    }

    final public void setRightSpaceCount(int count) {
        // Truncated to a byte like the other counts, so only 0 to 127 are kept unchanged.
        m_nRightSpaceCount = (byte) count;
    }

    final public byte getRightSpaceCount() {
        return m_nRightSpaceCount;
    }

    final public void setRightReturnCount(int count) {
        m_nRightReturnCount = (byte) count;
    }

    final public byte getRightReturnCount() {
        return m_nRightReturnCount;
    }

    public Object jjtAccept(FormulaParserVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }
}
