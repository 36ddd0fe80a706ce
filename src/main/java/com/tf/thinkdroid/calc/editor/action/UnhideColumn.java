package com.tf.thinkdroid.calc.editor.action;

import com.tf.thinkdroid.calc.editor.CalcEditorActivity;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.sg.R;

public class UnhideColumn extends ChangeVisibility
{
    public UnhideColumn(CalcEditorActivity activity, int actionID)
    {
        super(activity, actionID);
    }

    @Override
    protected void doIt(TFAction.Extras extras)
    {
        // The third argument is true here and false in UnhideRow; on failure the error is shown
        // and the caches are left alone.
        if (!changeVisibility(extras, true, true, R.id.calc_action_unhide_column))
        {
            getActivity().getSpreadSheet().showProcessResult(R.string.calc_error_can_not_unhide_column, extras, true);
            return;
        }

        getActivity().getSpreadSheet().invalidateCaches();
    }
}
