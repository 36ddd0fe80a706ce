/*
 * Inserts a sheet through the editor activity, which returns the new sheet's name. The
 * inserted-sheet toast, formatted with that name, appears only when the name is not null.
 */
package com.tf.thinkdroid.calc.editor.action;

import com.tf.thinkdroid.calc.editor.CalcEditorActivity;
import com.tf.thinkdroid.calc.editor.CalcEditorLabeledAction;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.sg.R;

public class InsertSheet extends CalcEditorLabeledAction
{
    public InsertSheet(CalcEditorActivity activity, int actionID)
    {
        super(activity, actionID);
    }

    @Override
    protected void doIt(TFAction.Extras extras)
    {
        String name = getActivity().insertSheet(extras);
        if (name != null)
        {
            getActivity().makeToast(getActivity().getString(R.string.calc_prompt_sheet_inserted_format, name), true);
        }
    }
}
