/*
 * Builds a ColWidthAutoFitMgr on the sheet's book and passes it the current sheet's selection. It
 * then fires "sizeChanged" on the sheet with the selection's current reference.
 */
package com.tf.thinkdroid.calc.editor.action;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.thinkdroid.calc.editor.CalcEditorAction;
import com.tf.thinkdroid.calc.editor.CalcEditorActivity;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.calc.view.editor.ColWidthAutoFitMgr;

/**
 * Fits the width of the selected columns to their contents.
 */
public class AutofitColumnWidth extends CalcEditorAction {

	@Override
	protected void doIt(TFAction.Extras extras) {
		CVSheet sheet = getActivity().getEditorBookView().getCurrentSheet();
		new ColWidthAutoFitMgr(sheet.getBook()).updateColWidth(sheet.getSelection());
		// The event carries the selection's current range, so listeners know which columns changed
		// width.
		fireEvent(sheet, "sizeChanged", null, sheet.getSelection().getCurRef());
	}

	public AutofitColumnWidth(CalcEditorActivity activity, int actionID) {
		super(activity, actionID);
	}
}
