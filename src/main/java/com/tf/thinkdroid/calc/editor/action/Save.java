/*
 * Saves in place through the inherited save when the document already has a saved file. Otherwise
 * it hands over to the save-as action through insertAction.
 */
package com.tf.thinkdroid.calc.editor.action;

import com.tf.thinkdroid.calc.editor.CalcEditorActivity;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.sg.R;

public class Save extends AbstractSave
{
    public Save(CalcEditorActivity activity, int actionID)
    {
        super(activity, actionID);
    }
    
    @Override
    protected void doIt(TFAction.Extras extras)
    {
        if (getActivity().isFileSaved())
        {
            super.doIt(extras);
        }
        else
        {
            getActivity().insertAction(R.id.calc_action_save_as);
        }
    }
    
}
