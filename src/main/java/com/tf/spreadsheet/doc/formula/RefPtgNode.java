/*
 * Operand node holding a CVRange; export writes the base operand bytes, then only the first row
 * and column with their relative flags.
 */
package com.tf.spreadsheet.doc.formula;


import com.tf.cvcalc.doc.formula.CVByteReadWriter;
import com.tf.cvcalc.doc.CVRange;

public class RefPtgNode extends OperandPtgNode implements Classifiable {

    /**
     * Kept by reference: RelativePtgTreeBuilder calls union on the first child's range when it
     * merges two references.
     */
    protected CVRange range;
    
    public RefPtgNode(CVRange range) {
        this((byte) 36, range);
    }
    
    public RefPtgNode(byte id, CVRange range) {
        super(id);
        this.range = range;
    }
    
    public CVRange getRange() {
        return range;
    }

    public void export(CVByteReadWriter writer) {
        super.export(writer);
        
        writer.writePtgRowCol(range.getRow1(), range.isRow1Rel());
        writer.writePtgRowCol(range.getCol1(), range.isCol1Rel());
    }

    public short size() {
       return (short)(super.size() +2 + 2 +2 + 2);
    }
}
