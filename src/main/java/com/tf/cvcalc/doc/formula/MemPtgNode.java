/*
 * Base mem operand node: export writes the superclass token, skips 4 reserved bytes, then writes a
 * 2-byte length of child 0's whole sub-expression.
 */
package com.tf.cvcalc.doc.formula;



import com.tf.spreadsheet.doc.formula.PtgNodeUtil;
import com.tf.spreadsheet.doc.formula.IPtgNodeVisitor;
import com.tf.spreadsheet.doc.formula.OperandPtgNode;
public class MemPtgNode extends OperandPtgNode {
    /**
     * -1 means not yet computed; once set, later exports reuse the value even if the child
     * changes.
     */
    protected int length = -1;

    /**
     * Constructor.
     * 
     * @param tok
     *            a token id.
     */
    public MemPtgNode(byte tok) {
        super(tok);
    }

    /**
     * {@inheritDoc}
     */
    public void accept(IPtgNodeVisitor visitor) {
        visitor.visit(this);
    }

    /**
     * {@inheritDoc}
     */
    public void export(CVByteReadWriter stream) {
        super.export(stream);

        // These 4 bytes plus the 2-byte length are the 6 that size adds.
        stream.movePos(4);// reserved
        if (this.length == -1) {
            this.length = PtgNodeUtil.getEntireNodeSize(this.getChild(0));
        }
        stream.write((short) this.length);
    }

    /**
     * {@inheritDoc}
     */
    public short size() {
        // int + short
        return (short) (super.size() + 6);
    }
}
