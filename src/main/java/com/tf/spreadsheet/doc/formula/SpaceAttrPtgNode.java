/*
 * Space attribute token holding a space kind and a repeat count, each written as one byte after
 * the base attribute bytes.
 */
package com.tf.spreadsheet.doc.formula;


import com.tf.cvcalc.doc.formula.CVByteReadWriter;
public class SpaceAttrPtgNode extends AttrPtgNode {

	/**
	 * Space kind byte; this is separate from the inherited attribute type, which setVolatile
	 * changes.
	 */
	private byte type;
	private int space;
	
	public SpaceAttrPtgNode(byte type, int space) {
		super((byte) 0x40);
		this.type = type;
		this.space = space;
	}

	public byte getSpaceType() {
		return type;
	}

	public void setVolatile() {
		// Changes the inherited attribute byte from 0x40 to 0x41; the volatile rebuilder calls
		// this instead of inserting a separate token.
		super.type = 0x41;
	}

	@Override
	public void accept(IPtgNodeVisitor visitor) {
		visitor.visit(this);
	}

	@Override
	public void export(CVByteReadWriter byteLoader) {
		super.export(byteLoader);
		byteLoader.write(type);
		// The count is truncated to one byte: a count of 300 is written as 44.
		byteLoader.write((byte) space);
	}

	@Override
	public short size() {
		return (short) (super.size() + 2);
	}

	public int getSpaceCount() {
		return space;
	}

	public void setSpaceCount(int count) {
		space = count;
	}

}
