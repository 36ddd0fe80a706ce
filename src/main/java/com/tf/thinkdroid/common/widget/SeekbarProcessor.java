/*
 * Declares the hooks a seek-bar handler supplies: the starting progress and label text, a
 * default-action flag, progress and touch-tracking events that also receive the label view, window
 * visibility changes, the maximum value, and applying a selected item to the bar and label.
 */
package com.tf.thinkdroid.common.widget;

import android.widget.SeekBar;
import android.widget.TextView;

public interface SeekbarProcessor {
	
	public void initProgress(SeekBar seekBar);
	
	public String getInitText(SeekBar seekBar);
	
	public boolean getDefaultActionFlag();
	
	public boolean onProgressChanged(SeekBar seekBar, TextView labelView, int progress,boolean fromTouch);
	
	public void onStartTrackingTouch(SeekBar seekBar, TextView labelView);
	
	public void onStopTrackingTouch(SeekBar seekBar, TextView labelView);
	
	public boolean onWindowVisibilityChanged(int i);
	
	public int getMaximumValue();
	
	public boolean setSelected(Object item, TextView labelView, SeekBar seekBar, SeekBar.OnSeekBarChangeListener seekbarListener);
	
}
