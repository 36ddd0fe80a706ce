/*
 * Listens to the edit box, and only key events do anything. Enter or the D-pad center key runs the
 * input cell data action on key down. Both key down and key up are consumed, so the edit box does
 * not handle those keys itself. The text and focus callbacks are empty.
 */
package com.tf.thinkdroid.calc.editor;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;

import com.tf.thinkdroid.sg.R;

class EditBoxHandler implements TextWatcher, View.OnKeyListener, View.OnFocusChangeListener {

	private final CalcEditorActivity activity;

	EditBoxHandler(CalcEditorActivity activity) {
		this.activity = activity;
	}

	//
	// Overriding methods
	//

	@Override
	public void afterTextChanged(Editable arg0) {
	}

	/**
	 * Enter commits the edit box to the active cell; other keys keep the edit box's default
	 * handling.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				activity.doAction(R.id.calc_action_input_cell_data, null);
			}
			return true;
		}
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
