/*
 * Moves the caret, or extends the selection while shift is held, in response to a dpad key passed
 * in the action extras. Left or right without shift on a selection collapses it to its start or
 * end. Every other case asks the root view for the next visible position from the current range
 * and the magic range. After an up or down move the magic range is stored back on the selection so
 * the next vertical move can reuse it; when none is stored the current range serves in its place.
 */
package com.tf.thinkdroid.show.text.action;

import android.view.KeyEvent;

import com.tf.show.doc.text.Position;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.text.Range;
import com.tf.thinkdroid.show.text.Selection;

public class MoveCaretAction extends ShowEditTextAction {

    public MoveCaretAction(ShowActivity activity, int id) {
        super(activity, id);
    }

    /** Maps a dpad key code to a move direction: 0 left, 1 right, 2 up, 3 down. */
    private int keyCode2Direction(int keyCode) {
        int direction;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                direction = 0;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                direction = 1;
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                direction = 2;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                direction = 3;
                break;
            default:
                // Any other key code ends the call here with an IllegalArgumentException.
                throw new IllegalArgumentException(
                        "this is not direction key(dpad left, right, up, down) code : " + keyCode);
        }
        return direction;
    }

    @Override
    protected void doIt(TFAction.Extras extras) {
        KeyEvent keyEvent = getExtraKeyEvent(extras);
        if (keyEvent != null) {
            int diretion = keyCode2Direction(keyEvent.getKeyCode());
            boolean mutiSelect = false;
            if (keyEvent.isShiftPressed()) {
                mutiSelect = true;
            }

            try {
                Selection selection = getDialog().getRootView().getSelection();
                Range current = selection.current();
                if (current != null) {
                    Range magic = selection.getMagicRange();
                    if (magic == null) {
                        magic = current;
                    }

                    Range dest = null;

                    // Left without shift on a selection collapses the caret to the selection
                    // start.
                    if (current.isSelection()
                            && !mutiSelect
                            && diretion == 0) {
                        dest = new Range(current.getStartOffset(), Position.Bias.Forward,
                                current.getStartOffset(), Position.Bias.Forward);
                    } else if (current.isSelection()
                            && !mutiSelect
                            && diretion == 1) {
                        // The end may sit one past the document length; then the caret goes one
                        // back, e.g. length 20 and end 21 give a caret at 20.
                        if (current.getEndOffset() == getDialog().getDocument().getLength() + 1) {
                            dest = new Range(current.getEndOffset() - 1, Position.Bias.Forward,
                                    current.getEndOffset() - 1, Position.Bias.Forward);
                        } else {
                            dest = new Range(current.getEndOffset(), Position.Bias.Forward,
                                    current.getEndOffset(), Position.Bias.Forward);
                        }
                    } else {
                        dest = getDialog().getRootView().getNextVisiblePosition(diretion,
                                current, magic);
                    }
                    if (dest != null) {
                        // With shift held the move extends the selection from current to dest
                        // instead of replacing it.
                        selection.select(current, dest, mutiSelect);
                        // Scrolls so the new caret or selection end is on screen.
                        getDialog().ensureVisibility(dest);
                    }

                    if (diretion == 2
                            || diretion == 3) {
                        selection.setMagicRange(magic);
                    }

                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

}
