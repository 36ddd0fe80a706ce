/*
 * Declares what a movement handler gets from a TFTextView: one call to initialize it with the
 * Spannable text, and key-down, key-up and other-key events, each returning a boolean.
 */
package com.tf.thinkdroid.common.text;

import android.text.Spannable;
import android.view.KeyEvent;

public interface TFMovementMethod {
	
    abstract public void initialize(TFTextView widget, Spannable text);

    abstract public boolean onKeyDown(TFTextView widget, Spannable text,
                                      int keyCode, KeyEvent event);

    abstract public boolean onKeyUp(TFTextView widget, Spannable text,
                                    int keyCode, KeyEvent event);

    abstract public boolean onKeyOther(TFTextView view, Spannable text, KeyEvent event);

}
