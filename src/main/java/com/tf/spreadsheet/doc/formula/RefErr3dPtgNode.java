/*
 * Reference-error node that also carries an xti index, kept in its own field rather than in a
 * range.
 */
package com.tf.spreadsheet.doc.formula;


import com.tf.cvcalc.doc.formula.CVByteReadWriter;
public class RefErr3dPtgNode extends RefErrPtgNode implements Classifiable, Reference3D {

    
    protected int xti;

    public RefErr3dPtgNode(int xti) {
        super((byte) 60);
        this.xti = xti;
    }

    public RefErr3dPtgNode(byte id, int xti) {
        super(id);
        this.xti = xti;
    }

    public int getXti() {
        return xti;
    }
    
    /**
     * Writes the id, the xti cut to a short, then two zero values, without calling the parent
     * export.
     */
    public void export(CVByteReadWriter writer) {
        writer.write(id);
        writer.write((short) xti);
        writer.write(0);
        writer.write(0);
    }

    /**
     * Fixed at 11 bytes, the same size Ref3dPtgNode reports.
     */
    public short size() {
       return (short)(1 + 2 + 2 + 2 + 2 + 2);
    }

    public void setXti(int xti) {
        this.xti = xti;
    }
}
