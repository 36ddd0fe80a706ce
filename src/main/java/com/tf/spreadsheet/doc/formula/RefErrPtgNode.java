/*
 * Operand node whose export is the base operand bytes followed by two zero values; it takes id 42
 * unless given one.
 */
package com.tf.spreadsheet.doc.formula;


import com.tf.cvcalc.doc.formula.CVByteReadWriter;
public class RefErrPtgNode extends OperandPtgNode implements Classifiable {

    public RefErrPtgNode() {
        super((byte) 42);
    }

    public RefErrPtgNode(byte id) {
        super(id);
    }
    
    public void export(CVByteReadWriter writer) {
        super.export(writer);
    	writer.write(0);
    	writer.write(0);
    }

    /**
     * Eight bytes on top of the base operand size.
     */
    public short size() {
       return (short)(super.size() + 2 + 2 + 2 + 2);
    }
}
