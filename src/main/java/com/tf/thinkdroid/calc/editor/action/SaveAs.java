/*
 * Saves through the inherited save with the format forced to "xls". It does nothing until the
 * document has finished loading.
 */
package com.tf.thinkdroid.calc.editor.action;

import com.tf.thinkdroid.calc.editor.CalcEditorActivity;
import com.tf.thinkdroid.common.app.TFAction;

public class SaveAs extends AbstractSave
{
    public SaveAs(CalcEditorActivity activity, int actionID)
    {
        super(activity, actionID);
    }
    
    @Override
    protected void doIt(TFAction.Extras extras)
    {
    	// Always save as .xls.
    	if (getActivity().isDocumentLoadCompleted())
        {
                // Null extras are replaced by a new Extras so the format can be set. Extras that
                // were passed in are changed in place, and any format they held is overridden.
                if (extras == null)
                {
                    extras = new TFAction.Extras();
                }
                
            	extras.setFormat("xls");
                super.doIt(extras);
        }
    }
    
}
