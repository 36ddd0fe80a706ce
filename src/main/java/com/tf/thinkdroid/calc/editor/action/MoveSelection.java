package com.tf.thinkdroid.calc.editor.action;

import com.tf.cvcalc.doc.IDirection;
import com.tf.thinkdroid.calc.editor.CalcEditorAction;
import com.tf.thinkdroid.common.app.TFAction;

/**
 * Implements IDirection; running this action through doIt has no effect.
 */
public class MoveSelection extends CalcEditorAction implements IDirection
{
    protected MoveSelection()
    {
        super(null, 0);
    }    

    @Override
    protected void doIt(TFAction.Extras extras)
    {
    }

}
