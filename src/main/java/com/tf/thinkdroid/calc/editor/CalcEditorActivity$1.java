package com.tf.thinkdroid.calc.editor;

import android.content.DialogInterface;

class CalcEditorActivity$1 implements DialogInterface.OnClickListener {
			/**
			 * onClick ignores both the dialog and the button pressed.
			 */
			@Override
			public void onClick(DialogInterface d, int which) {
				
			}
}
