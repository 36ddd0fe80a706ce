/*
 * Writes a deleted 3D area by keeping its XTI index and putting zeros where the area would be.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.cvcalc.doc.formula.CVByteReadWriter;

/**
 * A deleted area reference on other sheets (ptgAreaErr3d, 0x3D).
 */
public class AreaErr3dPtgNode extends AreaErrPtgNode implements Classifiable, Reference3D {
	protected int xti;

	public AreaErr3dPtgNode(int xti) {
		super((byte) 61);
		this.xti = xti;
	}

	public AreaErr3dPtgNode(byte id, int xti) {
		super(id);
		this.xti = xti;
	}

	public int getXti() {
		return xti;
	}

	public void setXti(int xti) {
		this.xti = xti;
	}

	public void export(CVByteReadWriter writer) {
		writer.write(id);
		// The XTI index is written as a short, two bytes.
		writer.write((short) xti);
		// Four zero fields fill the sixteen bytes the area would take, giving the same 19-byte
		// size as Area3dPtgNode.
		writer.write(0);
		writer.write(0);
		writer.write(0);
		writer.write(0);
	}

	public short size() {
		return (short) (1 + 2 + 4 * 4);
	}
}
