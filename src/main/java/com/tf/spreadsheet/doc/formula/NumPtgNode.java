/*
 * Ptg node with id 0x1f that writes its double after the base output and counts 8 extra bytes for
 * it in size.
 */
package com.tf.spreadsheet.doc.formula;


import com.tf.cvcalc.doc.formula.CVByteReadWriter;
public class NumPtgNode extends NumberPtgNode {
    public NumPtgNode(double number) {
        super((byte) 0x1f, number);
    }

    public void export(CVByteReadWriter writer) {
        super.export(writer);
        writer.write(getNumber());
    }

    public short size() {
        return (short) (super.size() + 8);
    }
}
