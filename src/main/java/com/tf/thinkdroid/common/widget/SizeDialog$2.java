package com.tf.thinkdroid.common.widget;

import android.widget.SeekBar;

/**
 * Every callback throws InternalError, so any SeekBar event reaching this listener fails.
 */
final class SizeDialog$2 implements SeekBar.OnSeekBarChangeListener {

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (true) throw new InternalError("Badly shrinked");
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
        if (true) throw new InternalError("Badly shrinked");
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        if (true) throw new InternalError("Badly shrinked");
    }

}
