/*
 * Inserts a paragraph break by sending a synthesized ENTER key-down and key-up pair to the edit
 * text dialog, so it takes the same path as a typed Enter.
 */
package com.tf.thinkdroid.show.text.action;

import android.os.SystemClock;
import android.view.KeyEvent;

import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.show.ShowActivity;

public class InsertParagraphBreakAction extends ShowEditTextAction {

    public InsertParagraphBreakAction(ShowActivity activity, int id) {
        super(activity, id);
    }

    @Override
    protected void doIt(TFAction.Extras extras) {
        long now = SystemClock.uptimeMillis();
        getDialog().dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER, 0, 0, 0, 0, 6));
        // The up event keeps the down time recorded above and takes a fresh event time, pairing it
        // with the down event.
        getDialog().dispatchKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER, 0, 0, 0, 0, 6));
    }

}
