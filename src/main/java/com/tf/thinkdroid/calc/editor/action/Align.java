/*
 * Each action id picks one attribute to put on a CVFormatSetter for the current sheet, and that
 * setter is then handed to applyToSelection. An id that matches none of the branches returns
 * early, so nothing on the sheet changes.
 */
package com.tf.thinkdroid.calc.editor.action;

import com.tf.cvcalc.doc.CVSelection;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.util.CVFormatSetter;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.thinkdroid.calc.editor.CalcEditorAction;
import com.tf.thinkdroid.calc.editor.CalcEditorActivity;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.sg.R;

/**
 * The alignment actions on the selection, one per action id: left, center, right, top, middle
 * and bottom, and wrap, which switches against the active cell.
 */
public class Align extends CalcEditorAction {

	// the alignments as CellFormat keeps them
	static final int H_LEFT = 0x00800000;
	static final int H_CENTER = 0x01000000;
	static final int H_RIGHT = 0x02000000;
	static final int V_TOP = 0;
	static final int V_MIDDLE = 0x00080000;
	static final int V_BOTTOM = 0x00100000;

	@Override
	protected void doIt(TFAction.Extras extras) {
		CVSheet sheet = getActivity().getEditorBookView().getCurrentSheet();
		CVSelection selection = sheet.getSelection();
		// The setter carries only the attribute that the branch below sets. The same object is
		// passed to applyToSelection at the end.
		CVFormatSetter setter = new CVFormatSetter(sheet);
		int id = getActionID();
		if (id == R.id.calc_action_align_left) {
			setter.setHAlign(H_LEFT);
		} else if (id == R.id.calc_action_align_center) {
			setter.setHAlign(H_CENTER);
		} else if (id == R.id.calc_action_align_right) {
			setter.setHAlign(H_RIGHT);
		} else if (id == R.id.calc_action_align_top) {
			setter.setVAlign(V_TOP);
		} else if (id == R.id.calc_action_align_middle) {
			setter.setVAlign(V_MIDDLE);
		} else if (id == R.id.calc_action_align_bottom) {
			setter.setVAlign(V_BOTTOM);
		} else if (id == R.id.calc_action_align_wrap) {
			// Only the active cell is read here, and the result is applied to the whole selection.
			// For example, if the active cell wraps and the rest do not, every selected cell ends
			// up unwrapped.
			CellFormat format = sheet.getCellFormat(selection.getActiveRow(), selection.getActiveCol());
			setter.setWrap(!format.iswrap());
		} else {
			// Unknown ids leave before applyToSelection, so no format is written.
			return;
		}
		applyToSelection(sheet, setter);
	}

	public Align(CalcEditorActivity activity, int actionID) {
		super(activity, actionID);
	}
}
