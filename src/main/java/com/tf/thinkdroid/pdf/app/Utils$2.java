package com.tf.thinkdroid.pdf.app;

import android.widget.SeekBar;

/**
 * Implements SeekBar.OnSeekBarChangeListener, and its class body declares no members.
 */
final class Utils$2 implements SeekBar.OnSeekBarChangeListener {}
