/*
 * Maps the arrow key in the action's extras to one scroll step of the book view. Any other key
 * code does nothing, and the action returns early when there is no book view or no extras.
 */
package com.tf.thinkdroid.calc.action;

import android.view.KeyEvent;

import com.tf.thinkdroid.calc.CalcViewerAction;
import com.tf.thinkdroid.calc.view.BookView;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * Scrolls the sheet one step in the direction of the arrow key given as "scrollKeyCode".
 */
public class ScrollView extends CalcViewerAction {
    public ScrollView(TFActivity activity, int actionID) {
        super(activity, actionID);
    }

    @Override
    protected void doIt(TFAction.Extras extras) {
        BookView bookView = getActivity().getBookView();
        if (bookView == null || extras == null) {
            return;
        }
        // The value is read as an Integer KeyEvent key code; for example, KEYCODE_DPAD_LEFT
        // scrolls one step to the left.
        switch ((Integer) extras.get("scrollKeyCode")) {
        case KeyEvent.KEYCODE_DPAD_LEFT:
            bookView.scrollLeft();
            break;
        case KeyEvent.KEYCODE_DPAD_RIGHT:
            bookView.scrollRight();
            break;
        case KeyEvent.KEYCODE_DPAD_UP:
            bookView.scrollUp();
            break;
        case KeyEvent.KEYCODE_DPAD_DOWN:
            bookView.scrollDown();
            break;
        }
    }
}
