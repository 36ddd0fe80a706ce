package com.tf.thinkdroid.calc.editor.action;

import android.content.DialogInterface;
import android.widget.AdapterView;

/**
 * Shared base for format actions that handle both dialog clicks and spinner selections. Subclasses
 * are built with no parent and menu id 0.
 */
public abstract class FormatNegatable extends FormatAction implements DialogInterface.OnClickListener,
		AdapterView.OnItemSelectedListener {

	protected FormatNegatable() {
		super(null, 0);
	}
}
