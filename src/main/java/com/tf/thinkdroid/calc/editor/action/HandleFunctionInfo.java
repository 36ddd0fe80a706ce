package com.tf.thinkdroid.calc.editor.action;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.tf.thinkdroid.calc.editor.CalcEditorAction;
import com.tf.thinkdroid.calc.editor.CalcEditorActivity;
import com.tf.thinkdroid.calc.editor.FunctionWizardActivity;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * Takes the function chosen in the function wizard into the edit box, at the cursor position that
 * ShowFunctionWizardActivity kept, as "NAME()" with the cursor between the parentheses; an empty box
 * becomes a formula.
 */
public class HandleFunctionInfo extends CalcEditorAction {

	public HandleFunctionInfo(TFActivity activity, int actionId) {
		super(activity, actionId);
	}

	@Override
    protected void doIt(TFAction.Extras extra) {
		Intent data = getExtraIntent(extra);
		Integer resultCode = getExtraResultCode(extra);
		String name = data != null ? data.getStringExtra(FunctionWizardActivity.EXTRA_FUNCTION_NAME) : null;
		if (resultCode == null || resultCode.intValue() != Activity.RESULT_OK || name == null) {
			return;
		}
		CalcEditorActivity activity = getActivity();
		EditText box = activity.getEditBox();
		String text = box.getText().toString();
		int start = Math.max(0, Math.min(activity.getPrevEditBoxStart(), text.length()));
		String insert = (text.length() == 0 ? "=" : "") + name + "()";
		box.getText().insert(start, insert);
		box.requestFocus();
		box.setSelection(start + insert.length() - 1);
    }
}
