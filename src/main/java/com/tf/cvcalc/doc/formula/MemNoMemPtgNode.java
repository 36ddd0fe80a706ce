/*
 * Mem node with token 0x28 that takes its export and size from MemPtgNode.
 */
package com.tf.cvcalc.doc.formula;


import com.tf.spreadsheet.doc.formula.Classifiable;
public class MemNoMemPtgNode extends MemPtgNode implements Classifiable {

	/**
	 * Constructor.
	 */
	public MemNoMemPtgNode() {
		super((byte) 0x28); // PtgMemNoMem
	}
}
