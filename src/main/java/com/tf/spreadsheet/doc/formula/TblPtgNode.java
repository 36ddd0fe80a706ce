package com.tf.spreadsheet.doc.formula;


import com.tf.cvcalc.doc.formula.CVByteReadWriter;
/**
 * tFormula's Table2 Token Item Node
 */
public class TblPtgNode extends ControlPtgNode {

    /** the row index(0-based) */
	private int row;
	
	/** the column index(0-based) */
	private int col;
    
	/**
	 * Constructs a table formula item node.
	 */
	public TblPtgNode(byte aClass, int row, int column) {
		super(aClass);
		
		this.row = row;
		this.col = column;
	}

	
	protected String getPtgName() {
		return "Tbl";
	}
	
	
	/**
	 * Exports this instance to a byte stream.
	 * 
	 * @param p_bw  a byte writer
	 */
	public void export(CVByteReadWriter p_bw) {
	    super.export(p_bw);
	    
		// Row and column are narrowed to short, so values above 32767 wrap to negative.
		p_bw.write((short)row);
        p_bw.write((short)col);
	}
	
	
    public short size() {
    	// 4 is two 2-byte shorts written in export().
    	return (short)(super.size() + 4);
    }
    
}
