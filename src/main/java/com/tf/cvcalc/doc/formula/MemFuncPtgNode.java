package com.tf.cvcalc.doc.formula;



import com.tf.spreadsheet.doc.formula.PtgNodeUtil;
import com.tf.spreadsheet.doc.formula.Classifiable;
/**
 * A mem ptg node that exports only its token and the size of its
 * sub-expression.
 */
public class MemFuncPtgNode extends MemPtgNode implements Classifiable {

    
    public MemFuncPtgNode() {
        super((byte) 0x29); // PtgMemFunc
    }
    /**
     * {@inheritDoc}
     */
    public void export(CVByteReadWriter stream) {
        // There are no reserved bytes, so the token is 3 bytes: the id plus the length short.
        stream.write(this.id);
        // The size of the first child is computed once and cached.
        if (this.length == -1) {
            this.length = PtgNodeUtil.getEntireNodeSize(this.getChild(0));
        }
        stream.write((short) this.length);
    }

    /**
     * {@inheritDoc}
     */
    public short size() {
        return 3;
    }
}
