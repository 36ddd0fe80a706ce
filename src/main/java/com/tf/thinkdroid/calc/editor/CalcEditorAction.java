package com.tf.thinkdroid.calc.editor;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.util.CVFormatSetter;
import com.tf.thinkdroid.calc.util.CVModifiableEvent;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * The super class of the all the action classes in Calc Editor.
 * 
 */
public abstract class CalcEditorAction extends TFAction {

	/** The ids of the dialogs that the merge and sort actions ask through the activity. */
	public static final int DIALOG_MERGE = 275;
	public static final int DIALOG_SORT = 276;

	//
	// Constructor
	//
	public CalcEditorAction(TFActivity activity, int actionID) {
		super(activity, actionID);
	}

	//
	// Methods
	//

	/**
	 * Fires a CVModifiableEvent with the specified values.
	 */
	protected void fireEvent(Object source, String type, Object oldValue, Object newValue) {
		// The event is recycled as soon as propertyChange returns, so listeners should not keep a
		// reference to it after handling.
		CVModifiableEvent event = CVModifiableEvent.obtain(source, type, oldValue, newValue);
		getActivity().propertyChange(event);
		event.recycle();
	}

	/** Applies the setter's format to the selected cells, shrinks the sheet over them and fires "cellFormat". */
	protected void applyToSelection(CVSheet sheet, CVFormatSetter setter) {
		setter.updateSelRange();
		sheet.shrink(sheet.getSelection());
		fireEvent(sheet, "cellFormat", null, null);
	}

	@Override
	public CalcEditorActivity getActivity() {
		// This throws ClassCastException if the action was built with an activity that is not a
		// CalcEditorActivity.
		return (CalcEditorActivity) super.getActivity();
	}
}
