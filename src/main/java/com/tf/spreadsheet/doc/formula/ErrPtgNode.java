/*
 * A formula token holding one error-code byte: it exports the base operand token followed by that
 * byte, and its size is one more than the base size to match.
 */
package com.tf.spreadsheet.doc.formula;


import com.tf.cvcalc.doc.formula.CVByteReadWriter;
public class ErrPtgNode extends OperandPtgNode {
    private byte error;

    public ErrPtgNode(byte errCode) {
        super((byte) 28);

        error = errCode;
    }

    public byte getError() {
        return error;
    }

    /**
     * @see com.tf.spreadsheet.doc.formula.OperandPtgNode#export(com.tf.cvcalc.doc.formula.CVByteReadWriter)
     */
    public void export(CVByteReadWriter cvrw) {
        super.export(cvrw);
        cvrw.write(error);
    }

    /**
     * @see com.tf.spreadsheet.doc.formula.PtgNode#size()
     */
    public short size() {
        // This must stay in step with export, where the extra byte is the error code written after
        // the base token.
        return (short)(super.size() + 1);
    }

}
