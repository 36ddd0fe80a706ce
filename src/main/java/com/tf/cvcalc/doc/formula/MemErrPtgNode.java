/*
 * Mem node with token 0x27 that writes a one-byte error code in its export.
 */
package com.tf.cvcalc.doc.formula;



import com.tf.spreadsheet.doc.formula.PtgNodeUtil;
import com.tf.spreadsheet.doc.formula.Classifiable;
/**
 * A mem ptg node carrying an error code.
 */
public class MemErrPtgNode extends MemPtgNode implements Classifiable {
    /** An error code. */
    private byte error;

    public MemErrPtgNode(byte errcode) {
        super((byte) 0x27); // PtgMemErr
        error = errcode;
    }

    /**
     * {@inheritDoc}
     */
    public void export(CVByteReadWriter stream) {
        stream.write(this.id);
        stream.write(this.error);
        // After the id and error bytes come 3 skipped bytes, then a 2-byte length of child 0's
        // whole sub-expression, computed on first export and cached.
        stream.movePos(3);

        if (this.length == -1) {
            this.length = PtgNodeUtil.getEntireNodeSize(this.getChild(0));
        }
        stream.write((short) this.length);
    }
}
