package com.tf.thinkdroid.calc.editor.action;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.tf.cvcalc.doc.CVSelection;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.thinkdroid.calc.editor.CalcEditorAction;
import com.tf.thinkdroid.calc.editor.CalcEditorActivity;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.sg.R;

/**
 * Cell-input action that handles both dialog button clicks and long clicks on views, and is built
 * with no parent and menu id 0.
 */
public class InputCellData extends CalcEditorAction implements DialogInterface.OnClickListener,
		View.OnLongClickListener {

	// The field of the input dialog that a long click opens.
	private EditText inputField;

	protected InputCellData() {
		super(null, 0);
	}

	public InputCellData(CalcEditorActivity activity, int actionID) {
		super(activity, actionID);
	}

	@Override
    protected void doIt(TFAction.Extras extra) {
		// The edit box text goes into the active cell; a formula is parsed and computed there.
		CalcEditorActivity activity = getActivity();
		CVSheet sheet = activity.getEditorBookView().getCurrentSheet();
		CVSelection selection = sheet.getSelection();
		try {
			activity.getEditorBookView().setCellContent(selection.getActiveRow(), selection.getActiveCol(),
					activity.getEditBox().getText().toString());
		} catch (IllegalArgumentException e) {
			activity.makeToast(activity.getString(R.string.calc_msg_formula_invalid), true);
			return;
		}
		fireEvent(sheet, "cellContent", null, selection.getActiveRange());
    }

	@Override
    public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			getActivity().getEditBox().setText(inputField.getText());
			doIt(null);
		}
    }

	@Override
    public boolean onLongClick(View v) {
		// A long click opens a dialog that takes the cell input on a larger field.
		CalcEditorActivity activity = getActivity();
		inputField = new EditText(activity);
		inputField.setText(activity.getEditBox().getText());
		new AlertDialog.Builder(activity).setTitle(R.string.calc_title_input_type).setView(inputField)
				.setPositiveButton(android.R.string.ok, this)
				.setNegativeButton(R.string.calc_button_cancel, this).show();
		return true;
    }
}
