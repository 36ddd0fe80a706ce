/*
 * Parse-tree node with text content that also stores right-side space and return counts set by its
 * builder.
 */
package com.tf.spreadsheet.doc.formula;

public class NodeFunction extends ContentNode {
    private byte m_nRightSpaceCount;
    private byte m_nRightReturnCount;

    public NodeFunction(int id) {
        super(id);
    }

    public Object jjtAccept(FormulaParserVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }

    final public void setRightSpaceCount(int count) {
        // Counts are truncated to a byte, so values above 127 wrap, for example 200 is stored as
        // -56.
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
}
