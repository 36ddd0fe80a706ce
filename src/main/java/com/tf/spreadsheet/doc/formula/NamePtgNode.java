/*
 * Holds a formula name token: the name text, the name-table index it is saved with, and a sheet
 * index where -1 means no sheet is bound. Export writes the index as two bytes after what the base
 * class writes, so size adds 2.
 */
package com.tf.spreadsheet.doc.formula;


import com.tf.cvcalc.doc.formula.CVByteReadWriter;
public class NamePtgNode extends OperandPtgNode implements Classifiable{
    private String name;
    private int sheetIndex;
    /**
     * Protected so NameXPtgNode can write it in its own export; the constructors without an index
     * leave it 0 until setIndex runs.
     */
    protected int index;


    public NamePtgNode(String name){
        this((byte) 35, name);
    }

    public NamePtgNode(int index, String name){
        this((byte) 35, index, name);
    }

    public NamePtgNode(byte id, String name) {
        super( id);
        this.name = name;
        this.sheetIndex = -1;
    }


    public NamePtgNode(byte id, int index, String name) {
        super( id);
        this.index = index;
        this.name = name;
        this.sheetIndex = -1;
    }

    public String getName(){
        return name;
    }

    public void accept(IPtgNodeVisitor visitor) {
        visitor.visit(this);
    }


    public void export(CVByteReadWriter target) {
        super.export(target);
        // The int is narrowed to short, so only its low 16 bits reach the output.
        target.write((short) index);
    }


    public short size() {
        return (short) (super.size() + 2);
    }

    public void setIndex(int index){
        this.index = index;
    }


    public int getSheetIndex() {
        return sheetIndex;
    }


    public void setSheetIndex(int index) {
        this.sheetIndex = index;
    }

}
