/*
 * Name token that also carries an XTI index. It writes its own layout, one id byte and then the
 * XTI and the name index as two-byte values, which is the 5 bytes that size reports.
 */
package com.tf.spreadsheet.doc.formula;


import com.tf.cvcalc.doc.formula.CVByteReadWriter;
public class NameXPtgNode extends NamePtgNode{
    private int xti;

    public NameXPtgNode(int xti, String name){
        super((byte) 57, name);
        this.xti = xti;
    }

    public void setXti(int xti){
        this.xti = xti;
    }

    public int getXti(){
        return xti;
    }

    public void accept(IPtgNodeVisitor visitor){
        visitor.visit(this);
    }

    public void export(CVByteReadWriter target) {
        target.write(id);
        target.write((short) xti);
        target.write((short) index);
    }

    public short size(){
        return (short) 5;
    }

}
