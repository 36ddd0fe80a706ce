package com.tf.thinkdroid.calc.editor.action;

import com.tf.thinkdroid.calc.editor.CalcEditorAction;
import com.tf.thinkdroid.common.app.TFAction;

public class PatternBgColor extends CalcEditorAction
{
    protected PatternBgColor()
    {
        super(null, 0);
    }
    
    @Override
	protected void doIt(TFAction.Extras extras)
    {
        throw new AbstractMethodError();
    }
}
