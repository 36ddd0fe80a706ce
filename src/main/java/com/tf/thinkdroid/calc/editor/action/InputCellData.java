package com.tf.thinkdroid.calc.editor.action;

import android.content.DialogInterface;
import android.view.View;

import com.tf.thinkdroid.calc.editor.CalcEditorAction;
import com.tf.thinkdroid.common.app.TFAction;

/**
 * Cell-input action that handles both dialog button clicks and long clicks on views, and is built
 * with no parent and menu id 0.
 */
public class InputCellData extends CalcEditorAction implements DialogInterface.OnClickListener,
		View.OnLongClickListener {

	protected InputCellData() {
		super(null, 0);
	}

	@Override
    protected void doIt(TFAction.Extras extra) {
		throw new AbstractMethodError();
    }

	@Override
    public void onClick(DialogInterface dialog, int which) {
    }

	@Override
    public boolean onLongClick(View v) {
		throw new AbstractMethodError();
    }
}
