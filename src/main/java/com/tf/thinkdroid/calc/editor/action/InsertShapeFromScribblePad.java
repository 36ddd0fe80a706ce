package com.tf.thinkdroid.calc.editor.action;

import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.sg.R;

public class InsertShapeFromScribblePad extends AbstractInsertShape
{
    @Override
    protected void doIt(TFAction.Extras extras)
    {
        // Starts the shape insert with the scribble pad action id and its title.
        requestInsert(R.id.calc_action_insert_shape_from_scribblepad, R.string.scb_IDD_SCRIBBLEPAD);
    }
}
