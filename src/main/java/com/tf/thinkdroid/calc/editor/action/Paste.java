/*
 * Pastes by passing the action's extras to the editor activity's paste. The protected no-argument
 * constructor builds an action with no activity and id 0.
 */
package com.tf.thinkdroid.calc.editor.action;

import com.tf.thinkdroid.calc.editor.CalcEditorAction;
import com.tf.thinkdroid.calc.editor.CalcEditorActivity;
import com.tf.thinkdroid.common.app.TFAction;

public class Paste extends CalcEditorAction
{
    protected Paste()
    {
        super(null, 0);
    }

    public Paste(CalcEditorActivity activity, int actionID)
    {
        super(activity, actionID);
    }
    
    @Override
	protected void doIt(TFAction.Extras extras)
    {
        getActivity().paste(extras);
    }
    
}
