package com.tf.thinkdroid.calc.editor.action;

/**
 * Editor-package Goto built on com.tf.thinkdroid.calc.action.Goto, with no parent and menu id 0.
 */
public class Goto extends com.tf.thinkdroid.calc.action.Goto {

	protected Goto() {
		super(null, 0);
	}
}
