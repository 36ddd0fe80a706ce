package com.tf.thinkdroid.calc.editor;

class CalcEditorActivity$4 implements Runnable {
	/**
	 * run() has no body; posting this Runnable changes no state.
	 */
	@Override
	public void run() {
	}
}
