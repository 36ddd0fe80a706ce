package com.tf.thinkdroid.calc.editor.action;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import com.tf.thinkdroid.calc.OrientationChangeListener;

/**
 * Currency format action. FormatNegatable gives it the dialog-click and spinner-selection listener
 * roles, and it also listens for orientation changes.
 */
public class FormatCurrency extends FormatNegatable implements OrientationChangeListener {

	@Override
    protected Dialog createDialog() {
		throw new AbstractMethodError();
    }

	@Override
    protected void initPatterns() {
		throw new AbstractMethodError();
    }

	@Override
    public void onOrientationChanged(int orientation) {
		throw new InternalError("Badly shrinked");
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
}
