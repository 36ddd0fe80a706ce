/*
 * Opens the function wizard for a result with request code calc_action_handle_function_info. First
 * it stores the edit box's cursor start in the activity.
 */
package com.tf.thinkdroid.calc.editor.action;

import android.content.Intent;

import com.tf.thinkdroid.calc.editor.CalcEditorAction;
import com.tf.thinkdroid.calc.editor.CalcEditorActivity;
import com.tf.thinkdroid.calc.editor.FunctionWizardActivity;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.sg.R;

public class ShowFunctionWizardActivity extends CalcEditorAction
{
    public ShowFunctionWizardActivity(TFActivity activity, int actionId)
    {
        super(activity, actionId);
    }

    @Override
    protected void doIt(TFAction.Extras extras)
    {
        CalcEditorActivity activity = getActivity();
        // The cursor start is stored in the activity because the wizard's result is delivered to
        // the activity's onActivityResult, and this action keeps no state.
        activity.setPrevEditBoxStart(activity.getEditBox().getSelectionStart());
        
        Intent i = new Intent(activity, FunctionWizardActivity.class);
        
        getActivity().startActivityForResult(i, R.id.calc_action_handle_function_info);
    }
}
