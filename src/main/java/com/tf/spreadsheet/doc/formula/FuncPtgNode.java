/*
 * Holds a fixed-argument function call in the ptg tree. The public constructor fixes the token id
 * 0x41, and the protected one lets FuncVarPtgNode reuse the fields with its own id. export and
 * size must agree on the number of bytes written.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.cvcalc.doc.formula.CVByteReadWriter;
import com.tf.spreadsheet.doc.func.Function;

/**
 * A call of a function with a fixed argument count (ptgFunc, 0x41): its BIFF function index.
 */
public class FuncPtgNode extends OperatorPtgNode implements Classifiable {
	protected int index;
	protected Function function;

	public FuncPtgNode(int index, Function function) {
		this((byte) 0x41, index, function);
	}

	protected FuncPtgNode(byte id, int index, Function function) {
		super(id);
		this.index = index;
		this.function = function;
	}

	public int getIndex() {
		return index;
	}

	public Function getFunction() {
		return function;
	}

	public void accept(IPtgNodeVisitor visitor) {
		visitor.visit(this);
	}

	public void export(CVByteReadWriter writer) {
		super.export(writer);
		// Only the low 16 bits of index survive the cast to short.
		writer.write((short) index);
	}

	public short size() {
		// Two more than the base size, matching the two index bytes that export adds.
		return (short) (super.size() + 2);
	}
}
