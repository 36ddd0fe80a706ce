/*
 * Hides the soft keyboard for one view. It gets the InputMethodManager through the view's context
 * and passes the view's window token, so the view has to be attached to a window.
 */
package com.tf.thinkdroid.calc.view.editor;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard for the spreadsheet view.
 */
public class InputMethodHandler {

	private final View view;

	public InputMethodHandler(View view) {
		this.view = view;
	}

	/**
	 * Hides the soft keyboard, whichever view opened it.
	 */
	public void forceHideSoftInput() {
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// With flags 0 the keyboard is hidden even when it was shown explicitly.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
