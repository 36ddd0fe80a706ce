/*
 * Writes a 3D area reference by putting the sheet's XTI index between the token id and the four
 * area fields that AreaPtgNode writes.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.cvcalc.doc.CVRange3D;
import com.tf.cvcalc.doc.formula.CVByteReadWriter;

/**
 * An area reference on other sheets (ptgArea3d, 0x3B): the XTI index, then the area.
 */
public class Area3dPtgNode extends AreaPtgNode implements Classifiable, Reference3D {
	public Area3dPtgNode(CVRange3D range) {
		super((byte) 59, range);
	}

	public CVRange3D getRange3D() {
		return (CVRange3D) getRange();
	}

	public void export(CVByteReadWriter writer) {
		writer.write(id);
		writer.write(getRange3D().getXtiIndex());
		writeArea(writer);
	}

	public short size() {
		// 19 bytes: the id, two bytes for the XTI index and sixteen for the area; this must match
		// what export writes.
		return (short) (1 + 2 + 4 * 4);
	}

	public int getXti() {
		return getRange3D().getXtiIndex();
	}

	public void setXti(int xti) {
		getRange3D().setXtiIndex(xti);
	}
}
