package com.tf.thinkdroid.calc.editor;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;

class EditBoxHandler implements TextWatcher, View.OnKeyListener, View.OnFocusChangeListener {

	//
	// Overriding methods
	//

	@Override
	public void afterTextChanged(Editable arg0) {
	}

	/**
	 * Returning false leaves every key event unconsumed, so the edit box's default key handling
	 * still runs.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}
}
