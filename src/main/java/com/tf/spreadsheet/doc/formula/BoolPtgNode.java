/*
 * Token for a boolean constant built with token id 0x1d: export writes the superclass bytes and
 * then one byte, 1 for true and 0 for false, so size adds one.
 */
package com.tf.spreadsheet.doc.formula;


import com.tf.cvcalc.doc.formula.CVByteReadWriter;
public class BoolPtgNode extends OperandPtgNode {
    private boolean bool;

    public BoolPtgNode(boolean bool) {
        super((byte) 0x1d);
        this.bool = bool;
    }

    public boolean isBool() {
        return bool;
    }

    public void export(CVByteReadWriter writer) {
        super.export(writer);
        if (bool) {
            writer.write((byte) 1);
        } else {
            writer.write((byte) 0);
        }
    }

    public short size() {
        return (short) (super.size() + 1);
    }
}
