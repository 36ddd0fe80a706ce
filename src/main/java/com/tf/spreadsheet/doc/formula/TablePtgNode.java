package com.tf.spreadsheet.doc.formula;


import com.tf.cvcalc.doc.formula.CVByteReadWriter;
/**
 * tFormula's Table2 Token Item Node
 */
public class TablePtgNode extends OperandPtgNode {

    /** the row index(0-based) */
    private int row;
    
    /** the column index(0-based) */
    private int col;
    
    
    public TablePtgNode(int row, int column) {
        this((byte)0x02, row, column);
    }
    
    
    /**
     * Constructs a table formula item node.
     */
    public TablePtgNode(byte aClass, int row, int column) {
        super(aClass);
        
        this.row = row;
        this.col = column;
    }

    
    /**
     * Exports this instance to a byte stream.
     * 
     * @param p_bw  a byte writer
     */
    public void export(CVByteReadWriter p_bw) {
        super.export(p_bw);
        
        // size() counts 8 bytes for these two writes, so change both together.
        p_bw.write(row);
        p_bw.write(col);
    }
    
    
    public short size() {
        // 8 is row plus column, at 4 bytes each.
        return (short)(super.size() + 8);
    }
    
    
    public int getRow() {
        return row;
    }
    
    public int getCol() {
        return col;
    }
    
}
