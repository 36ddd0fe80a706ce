package com.tf.thinkdroid.calc.editor.action;

import com.tf.thinkdroid.calc.editor.CalcEditorActivity;
import com.tf.thinkdroid.calc.editor.CalcEditorLabeledAction;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.sg.R;

public class UnhideSheet extends CalcEditorLabeledAction
{
    public UnhideSheet(CalcEditorActivity activity, int actionID)
    {
        super(activity, actionID);
    }

    @Override
    protected void doIt(TFAction.Extras extras)
    {
        // The toast appears only when unhideSheet reports success.
        if (getActivity().unhideSheet(extras))
        {
            getActivity().makeToast(R.string.calc_prompt_sheet_unhidden, true);
        }
    }
}
