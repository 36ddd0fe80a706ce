package com.tf.thinkdroid.calc.editor.action;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import com.tf.thinkdroid.calc.OrientationChangeListener;

/**
 * Number format action. It listens for dialog clicks, spinner selections and check-box changes,
 * and it reacts to orientation changes.
 */
public class FormatNumber extends FormatNegatable implements CompoundButton.OnCheckedChangeListener,
		OrientationChangeListener {
	
	@Override
    protected void initPatterns() {
		throw new AbstractMethodError();
    }

	@Override
    public void onOrientationChanged(int orientation) {
		throw new InternalError("Badly shrinked");
    }

	@Override
    protected Dialog createDialog() {
		throw new AbstractMethodError();
    }

	@Override
    public void onClick(DialogInterface dialog, int which) {
    }

	@Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

	@Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

	@Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }
}
