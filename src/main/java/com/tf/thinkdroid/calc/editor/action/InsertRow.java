/*
 * Inserts rows through the inherited insertRow. On failure it shows the cannot-insert-row result
 * through the extras; on success it invalidates the spreadsheet's caches.
 */
package com.tf.thinkdroid.calc.editor.action;

import com.tf.thinkdroid.calc.editor.CalcEditorActivity;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.sg.R;

public class InsertRow extends Insert
{
    public InsertRow(CalcEditorActivity activity, int actionID)
    {
        super(activity, actionID);
    }

    @Override
    protected void doIt(TFAction.Extras extras)
    {
        if (!insertRow())
        {
            getActivity().getSpreadSheet().showProcessResult(R.string.calc_error_can_not_insert_row, extras, true);
            return;
        }
        
        getActivity().getSpreadSheet().invalidateCaches();
    }
    
}
