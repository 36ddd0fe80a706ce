/*
 * Routes the dialog's key events by action to down, multiple and up handlers. Only key-down does
 * anything. Arrow keys on the focused root view run the move-caret action with the event attached
 * and then settle the meta-key state, and the centre key is swallowed. Every other event returns
 * false, so EditTextDialog falls back to Dialog's own handling.
 */
package com.tf.thinkdroid.show.text;

import android.text.Editable;
import android.view.KeyEvent;

import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.common.text.TFMetaKeyKeyListener;
import com.tf.thinkdroid.sg.R;

/**
 * It is specify handlers of keyevents in order to dispatch it to EditorRootView.
 */
public class EditTextKeyHandler {

    private EditTextDialog mDialog;

    public EditTextKeyHandler(EditTextDialog dialog) {
        super();
        this.mDialog = dialog;
    }


    /**
     * Dispatches a keyevent to the handler for its action.
     * @param event keyevent.
     * @return true if the key event was consumed.
     */
    public final boolean dispatchKeyEvent(KeyEvent event) {

        boolean consumed = false;

        // Any action other than these three leaves consumed false.
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN: {
                consumed = onKeyDown(event.getKeyCode(), event);
                break;
            }

            case KeyEvent.ACTION_MULTIPLE: {
                consumed = onKeyMultiple(event.getKeyCode(), event.getRepeatCount(), event);
                break;
            }

            case KeyEvent.ACTION_UP: {
                consumed = onKeyUp(event.getKeyCode(), event);
                break;
            }
        }

        return consumed;
    }


    public EditTextDialog getDialog() {
        return mDialog;
    }

    protected boolean onKeyDown(int keyCode, KeyEvent event) {

        EditTextDialog dialog = getDialog();
        // Arrow keys are handled only while the root view has focus. When another view, such as a
        // toolbar, has focus, they are left for the dialog's default handling.
        boolean isRootViewFocused = dialog.getRootView().isFocused();

        boolean consumed = false;

        // The key event is handed to the action inside these extras.
        TFAction.Extras extras = new TFAction.Extras(1);
        TFAction.setExtraKeyEvent(extras, event);
        switch (keyCode) {

            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_UP: {
                if (isRootViewFocused) {
                    consumed = true;
                    dialog.getActivity().getAction(R.id.show_action_edit_text_move_caret).action(extras);

                    Editable editor = dialog.getRootView().getEditableText();
                    // After the caret action, the editable's meta state is adjusted as after any
                    // keypress, and locked meta keys are released.
                    TFMetaKeyKeyListener.adjustMetaAfterKeypress(editor);
                    TFMetaKeyKeyListener.resetLockedMeta(editor);
                }

                break;
            }

            case KeyEvent.KEYCODE_DPAD_CENTER: {
                // The centre key is consumed whether or not the root view has focus, so the dialog
                // never acts on it.
                consumed = true;
                break;
            }
        }

        return consumed;
    }


    protected boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {

        // Never consumed, so dispatchKeyEvent returns false and the dialog handles the event
        // itself.
        return false;
    }

    protected boolean onKeyUp(int keyCode, KeyEvent event) {

        return false;
    }
}
