/*
 * Writes the attribute id 0x19 and then the type byte, with no data of its own.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.cvcalc.doc.formula.CVByteReadWriter;

/**
 * The attribute token (ptgAttr, 0x19) with its attribute type; subclasses write its data.
 */
public class AttrPtgNode extends ControlPtgNode {
	protected byte type;

	public AttrPtgNode(byte type) {
		super((byte) 0x19);
		this.type = type;
	}

	public byte getType() {
		return type;
	}

	public void export(CVByteReadWriter writer) {
		super.export(writer);
		writer.write(type);
	}

	/**
	 * Two bytes, for the id and the type; subclasses that write data must add its length.
	 */
	public short size() {
		return 2;
	}
}
