package com.tf.thinkdroid.calc.editor.action;

import com.tf.thinkdroid.calc.editor.CalcEditorActivity;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.sg.R;

public class UnhideRow extends ChangeVisibility
{
    public UnhideRow(CalcEditorActivity activity, int actionID)
    {
        super(activity, actionID);
    }

    @Override
    protected void doIt(TFAction.Extras extras)
    {
        // Same as UnhideColumn except that the third argument is false; on failure the caches are
        // left alone.
        if (!changeVisibility(extras, true, false, R.id.calc_action_unhide_row))
        {
            getActivity().getSpreadSheet().showProcessResult(R.string.calc_error_can_not_unhide_row, extras, true);
            return;
        }

        getActivity().getSpreadSheet().invalidateCaches();
    }
}
