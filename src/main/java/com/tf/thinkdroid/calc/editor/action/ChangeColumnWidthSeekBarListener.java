package com.tf.thinkdroid.calc.editor.action;

import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Package-private, so only classes in this package can attach it to a SeekBar. It shows the
 * chars the bar is set to in the label above it.
 */
class ChangeColumnWidthSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	private final TextView label;
	private final String format;

	/**
	 * @param format the label text, with %d for the chars
	 */
	ChangeColumnWidthSeekBarListener(TextView label, String format) {
		this.label = label;
		this.format = format;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		label.setText(String.format(format, progress));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
