/*
 * Wraps each reference operator node of a name's formula in a mem node chosen by evaluating that
 * operator.
 */
package com.tf.spreadsheet.doc.formula;



import com.tf.cvcalc.doc.formula.MemErrPtgNode;
import com.tf.cvcalc.doc.formula.MemFuncPtgNode;
import com.tf.cvcalc.base.formula.CVErr;
/**
 * Wraps reference operators of a name in mem nodes.
 */

public class NameMemPtgTreeRebuilder extends BaseMemPtgTreeRebuilder {

	/**
	 * Accepts every function node.
	 */
	protected void confirmFuncPtgNode(PtgNode funcPtgNode) throws MemFuncException {
		// nop
	}

	/**
	 * 
	 * @see com.tf.spreadsheet.doc.formula.BaseMemPtgTreeRebuilder#visit(com.tf.spreadsheet.doc.formula.ReferenceOperatorPtgNode)
	 */
	public void visit(ReferenceOperatorPtgNode node) {
		PtgNode memNode = null;
		try {
			calculate(node);

			// No result gives an error node from CVErr.getErrorIndex, an IErr gives an error node
			// with its own value, and any other result or thrown error gives a mem func node.
			Object errOrRef = stack.pop();
			if (errOrRef == null) {
				memNode = new MemErrPtgNode(CVErr.getErrorIndex((byte) 2));
			} else if (errOrRef instanceof IErr) {
				memNode = new MemErrPtgNode(((IErr) errOrRef).getErrorValue());
			} else { // replace mem func if operated without error
				memNode = new MemFuncPtgNode();
			}
		} catch (Throwable exp) {
			memNode = new MemFuncPtgNode();
		}

		if (memNode != null) {
			PtgNode refNode = node;

			// The operator moves under the mem node at its old index, and shared formulas are then
			// prevented.
			PtgNode rParent = refNode.getParent();
			int index = rParent.indexOfChild(node);
			rParent.removeChild(node);
			memNode.addChild(node);
			rParent.addChild(index, memNode);
			isSharedFormulaPrevented = true;
		}
	}

}
