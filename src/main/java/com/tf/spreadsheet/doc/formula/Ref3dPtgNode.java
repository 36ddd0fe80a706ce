/*
 * Single-cell reference node built on a 3D range. getXti and setXti read and write the xti index
 * through that range object, so setXti changes the range passed to the constructor.
 */
package com.tf.spreadsheet.doc.formula;


import com.tf.cvcalc.doc.formula.CVByteReadWriter;
import com.tf.cvcalc.doc.CVRange3D;

public class Ref3dPtgNode extends RefPtgNode implements Classifiable, Reference3D {

    public Ref3dPtgNode(CVRange3D range) {
        super((byte) 58, range);
    }

    public CVRange3D getRange3D() {
        return (CVRange3D) getRange();
    }

    /**
     * Writes the id, the xti index, then the first row and column with their relative flags,
     * without calling the parent export.
     */
    public void export(CVByteReadWriter writer) {
        writer.write(id);
        
        CVRange3D range = getRange3D();
        writer.write(range.getXtiIndex());
        writer.writePtgRowCol(range.getRow1(), range.isRow1Rel());
        writer.writePtgRowCol(range.getCol1(), range.isCol1Rel());
    }

    /**
     * Fixed at 11 bytes whatever the range holds.
     */
    public short size() {
       return (short)(1 + 2 + 2 + 2 + 2 + 2);
    }

    public int getXti() {
        return getRange3D().getXtiIndex();
    }
    
    public void setXti(int xti) {
        getRange3D().setXtiIndex(xti);
    }
}
