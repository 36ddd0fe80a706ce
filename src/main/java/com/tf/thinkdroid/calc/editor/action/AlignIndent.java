/*
 * Puts two changes on one CVFormatSetter, left alignment through Align's constant and an indent
 * step of 1, then applies it to the selection of the current sheet.
 */
package com.tf.thinkdroid.calc.editor.action;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.util.CVFormatSetter;
import com.tf.thinkdroid.calc.editor.CalcEditorAction;
import com.tf.thinkdroid.calc.editor.CalcEditorActivity;
import com.tf.thinkdroid.common.app.TFAction;

/**
 * Indents the selected cells one step more, aligned left.
 */
public class AlignIndent extends CalcEditorAction {

	@Override
	protected void doIt(TFAction.Extras extras) {
		CVSheet sheet = getActivity().getEditorBookView().getCurrentSheet();
		CVFormatSetter setter = new CVFormatSetter(sheet);
		setter.setHAlign(Align.H_LEFT);
		setter.setDiffIndent((byte) 1);
		applyToSelection(sheet, setter);
	}

	public AlignIndent(CalcEditorActivity activity, int actionID) {
		super(activity, actionID);
	}
}
