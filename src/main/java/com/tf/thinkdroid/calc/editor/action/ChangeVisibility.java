package com.tf.thinkdroid.calc.editor.action;

import com.tf.cvcalc.doc.CVColInfoMgr;
import com.tf.cvcalc.doc.CVRange;
import com.tf.cvcalc.doc.CVRow;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.util.ICell;
import com.tf.thinkdroid.calc.editor.CalcEditorAction;
import com.tf.thinkdroid.calc.editor.CalcEditorActivity;
import com.tf.thinkdroid.common.app.TFAction;

/**
 * Abstract; each subclass gets the same null and 0 passed to CalcEditorAction.
 */
public abstract class ChangeVisibility extends CalcEditorAction {
	protected ChangeVisibility() {
		super(null, 0);
	}

	protected ChangeVisibility(CalcEditorActivity activity, int actionID) {
		super(activity, actionID);
	}

	/**
	 * Shows (visible) or hides the rows or the columns of the selection, and tells the activity
	 * with "hiddenAttributeChanged".
	 * 
	 * @return false when nothing of the selection was hidden to be shown.
	 */
	protected boolean changeVisibility(TFAction.Extras extras, boolean visible, boolean columns, int actionID) {
		CVSheet sheet = getActivity().getEditorBookView().getCurrentSheet();
		CVRange range = sheet.getSelection().getCurRef();
		boolean changed = false;
		if (columns) {
			CVColInfoMgr infos = sheet.getColInfoMgr();
			for (int c = range.getCol1(); c <= range.getCol2(); c++) {
				if (sheet.isHiddenCol(c) == visible) {
					infos.newColInfo(c).setHidden(!visible);
					changed = true;
				}
			}
		} else {
			for (int r = range.getRow1(); r <= range.getRow2(); r++) {
				if (sheet.isHiddenRow(r) == visible) {
					CVRow row = sheet.get(r);
					if (row == null) {
						// Writing the (empty) cell creates the row.
						sheet.setCellData(r, range.getCol1(), (ICell) null);
						row = sheet.get(r);
					}
					row.setHidden(!visible);
					changed = true;
				}
			}
		}
		if (changed) {
			fireEvent(sheet, "hiddenAttributeChanged", null, range);
		}
		return changed || !visible;
	}
}
