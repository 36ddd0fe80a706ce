package com.tf.spreadsheet.doc.formula;


import com.tf.cvcalc.doc.formula.MemPtgNode;
/**
 * Mem no mem Ptg node.
 */
public class MemNoMemPtgNode extends MemPtgNode implements Classifiable {

	/**
	 * Instantiates a new mem no mem Ptg node.
	 */
	public MemNoMemPtgNode() {
		super((byte) 40);
	}

	/**
	 * Instantiates a new mem no mem Ptg node.
	 *
	 * @param id the id
	 */
	public MemNoMemPtgNode(byte id) {
		// Lets other ids reuse this node type. The no-argument form uses id 40.
		super(id);
	}
}
