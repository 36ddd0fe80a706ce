package com.tf.thinkdroid.calc.editor.action;

import android.content.DialogInterface;

import com.tf.thinkdroid.calc.editor.CalcEditorLabeledAction;
import com.tf.thinkdroid.common.app.TFAction;

/**
 * Implements the dialog click listener interface itself.
 */
public class RenameSheet extends CalcEditorLabeledAction implements DialogInterface.OnClickListener
{
    @Override
    protected void doIt(TFAction.Extras extras)
    {
        throw new InternalError("Badly shrinked");
    }
}
