package com.tf.thinkdroid.calc.editor.action;

import com.tf.cvcalc.doc.CVRange;
import com.tf.thinkdroid.calc.editor.CalcEditorActivity;

/**
 * Editor-package Goto built on com.tf.thinkdroid.calc.action.Goto (the protected constructor has no parent and menu id 0).
 * In the editor the cell gone to becomes the active cell, so the edit box shows its content.
 */
public class Goto extends com.tf.thinkdroid.calc.action.Goto {

	protected Goto() {
		super(null, 0);
	}

	public Goto(CalcEditorActivity activity, int actionID) {
		super(activity, actionID);
	}

	@Override
	protected void gotoCell(CVRange cell) {
		getActivity().getBookView().getCurrentSheet().initSelection(cell.getRow1(), cell.getCol1());
		super.gotoCell(cell);
	}
}
