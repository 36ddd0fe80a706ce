/*
 * Adds the argument count to a function call token and lays out its own bytes: the id, one count
 * byte and two index bytes, four in all.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.cvcalc.doc.formula.CVByteReadWriter;
import com.tf.spreadsheet.doc.func.Function;

/**
 * A call of a function with a variable argument count (ptgFuncVar, 0x42): the argument count and
 * the BIFF function index (0xFF for an add-in, named by the first argument).
 */
public class FuncVarPtgNode extends FuncPtgNode {
	private int paramCount;

	public FuncVarPtgNode(int index, Function function, int paramCount) {
		super((byte) 0x42, index, function);
		this.paramCount = paramCount;
	}

	public int getParamCount() {
		return paramCount;
	}

	public void setParamCount(int paramCount) {
		this.paramCount = paramCount;
	}

	public void accept(IPtgNodeVisitor visitor) {
		visitor.visit(this);
	}

	public void export(CVByteReadWriter writer) {
		// Does not call FuncPtgNode.export, because the count byte must sit between the id and the
		// index; only the low 8 bits of paramCount are written.
		writer.write(id);
		writer.write((byte) paramCount);
		writer.write((short) index);
	}

	public short size() {
		// Fixed at 4 to match export: 1 id byte + 1 count byte + 2 index bytes.
		return 4;
	}
}
