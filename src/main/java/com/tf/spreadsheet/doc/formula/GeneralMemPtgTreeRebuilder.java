/*
 * Walks a ptg tree and puts a new MemFuncPtgNode in the place of each outermost reference
 * operator, with the operator as the wrapper's only child.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.cvcalc.doc.formula.MemFuncPtgNode;

/**
 * Wraps each reference-operator subexpression of a cell formula in a memory token
 * (ptgMemFunc), whose size lets the calculator skip it or calculate it as a whole.
 */
public class GeneralMemPtgTreeRebuilder extends BaseMemPtgTreeRebuilder {

	/**
	 * Empty, so it never throws MemFuncException and no function stops the rebuild.
	 */
	protected void confirmFuncPtgNode(PtgNode funcPtgNode) throws MemFuncException {
		// any function may compute a part of a reference in a cell formula
	}

	public void visit(ReferenceOperatorPtgNode node) {
		PtgNode parent = node.getParent();
		if (parent instanceof ReferenceOperatorPtgNode || parent instanceof MemFuncPtgNode) {
			// the outermost operator is wrapped once
			node.acceptChildren(this);
			return;
		}
		// The index is read before the removal and reused, so the wrapper takes the operator's
		// place: an operator at index 1 under a function becomes a wrapper at index 1.
		int index = parent.indexOfChild(node);
		parent.removeChild(node);
		PtgNode memNode = new MemFuncPtgNode();
		memNode.addChild(node);
		parent.addChild(index, memNode);
	}
}
