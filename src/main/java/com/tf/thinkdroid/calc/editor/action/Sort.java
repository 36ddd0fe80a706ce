package com.tf.thinkdroid.calc.editor.action;

import android.content.DialogInterface;

import com.tf.thinkdroid.calc.editor.CalcEditorAction;
import com.tf.thinkdroid.common.app.TFAction;

public class Sort extends CalcEditorAction implements DialogInterface.OnClickListener
{
    protected Sort()
    {
        super(null, 0);
    }

    @Override
    protected void doIt(TFAction.Extras extras)
    {
        // Passes itself as the click listener for the sort dialog.
        getActivity().showDialog(DIALOG_SORT, this);
    }
}
