package com.tf.spreadsheet.doc.formula;


import com.tf.cvcalc.doc.formula.CVByteReadWriter;
/**
 * The Ptg node for the attribute which is representing the conditions in a formula.
 */
public class IfAttrPtgNode extends AttrPtgNode {
	
	/** The full length of this node and child nodes */
	private int length = -1;

	/**
	 * Instantiates a new if attribute Ptg node.
	 */
	public IfAttrPtgNode() {
		super((byte) 2);
	}
	
	@Override
	public void export(CVByteReadWriter rw) {
		super.export(rw);
		rw.write((short) this.getLength());
	}

	/**
	 * Gets the full length of the following siblings up to and including the next skip attribute.
	 *
	 * @return the full length
	 */
	private int getLength() {
		// The value -1 means not yet computed. The result is cached on first use, so later sibling
		// changes are not reflected.
		if(this.length == -1){
			this.length = 0;
			PtgNode parent = this.getParent();
			// Sums the sizes of later siblings up to and including the first skip attribute.
			// Without one, it runs to the last sibling.
			for(int i=parent.indexOfChild(this) + 1;i<parent.getChildCount();i++){
				PtgNode sibling = parent.getChild(i);
				this.length += PtgNodeUtil.getEntireNodeSize(sibling);
				
				if(sibling instanceof SkipAttrPtgNode){
					break;
				}
			}
		}
		
		return this.length;
	}
	
	/**
	 * @see com.tf.spreadsheet.doc.formula.AttrPtgNode#size()
	 */
	public short size() {
		// Adds two bytes for the short length written by export.
		return (short)(super.size() + 2);
	}
}
