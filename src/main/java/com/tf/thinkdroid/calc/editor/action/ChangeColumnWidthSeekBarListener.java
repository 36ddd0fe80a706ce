package com.tf.thinkdroid.calc.editor.action;

import android.widget.SeekBar;

/**
 * Package-private, so only classes in this package can attach it to a SeekBar.
 */
class ChangeColumnWidthSeekBarListener implements SeekBar.OnSeekBarChangeListener {

}
