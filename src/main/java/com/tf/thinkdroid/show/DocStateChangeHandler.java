/*
 * Maps numeric document states from state change events onto the activity's progress dialogs,
 * progress indicator, toasts and finish calls. Each event first goes through updateProgressUI,
 * which chooses by the new state which dialog to show or hide and whether the indeterminate
 * progress is visible. It then goes through updateAfterSave, which reports a finished save and may
 * finish the activity. Dialog changes are posted to the activity, while toasts and progress
 * visibility are set directly in the listener call.
 */
package com.tf.thinkdroid.show;

import com.tf.thinkdroid.show.doc.AsyncShowDoc;
import com.tf.thinkdroid.show.event.StateChangeEvent;
import com.tf.thinkdroid.show.event.StateChangeListener;

import java.io.IOException;

class DocStateChangeHandler
        implements StateChangeListener<Integer> {

    private final ShowActivity showActivity;

    DocStateChangeHandler(final ShowActivity showActivity) {
        this.showActivity = showActivity;
    }

    /**
     * Dialog show and hide requests go through showActivity.post, so they are queued rather than
     * run inside the listener call.
     */
    private void postHideAnyProgressDialog() {
        showActivity.post(new Runnable() {
            @Override
            public void run() {
                showActivity.hideAnyProgressDialog();
            }
        });
    }

    private void postShowSaveProgressDialog() {
        showActivity.post(new Runnable() {
            @Override
            public void run() {
                showActivity.showSaveProgressDialog();
            }
        });
    }

    /**
     * The message follows the document's error: none gives the saved-to message with the file
     * name, an IOException gives the permission failure message, and any other error gives the
     * generic failure message after its stack trace is printed.
     */
    private void showSaveMessage() {
        AsyncShowDoc asyncDoc = showActivity.core.getDocument();
        String message = null;
        Throwable error = asyncDoc.getError();
        if (error == null) {
            String saveFileName = asyncDoc.getFileName();
            message = showActivity.getString(R.string.msg_saved_to, saveFileName);
        } else {
            error.printStackTrace();
            if (error instanceof IOException) {
                message = showActivity.getString(R.string.msg_failed_to_save_by_permission);
            } else {
                message = showActivity.getString(R.string.msg_failed_to_save);

            }
        }
        showActivity.showToastMessage(message);
    }

    private void updateAfterSave(int newState, int oldState) {

        switch (newState) {
            case 4:
                // Only a move from state 5 to state 4 counts as a completed save; reaching 4 from
                // any other state shows no save message.
                if (5 == oldState) {
                    showSaveMessage();

                    // finish activity if requested after the save
                    if (showActivity.finishAfterSave) {

                        // On success the activity finishes; on error the flag is cleared, so a
                        // later successful save will not close the activity by itself.
                        Throwable error = showActivity.core.getDocument().getError();
                        if (error == null) {
                            showActivity.finish();
                        } else {
                            showActivity.finishAfterSave = false;
                        }
                    }
                }
                break;
        }
    }

    private void updateProgressUI(int newState) {

        // The default is visible. States 1, 2, 3 and 5 keep it on, and every other state,
        // including unknown ones, turns it off.
        boolean setProgressVisible = true;

        switch (newState) {
            case 1:
            case 2:
                break;

            case 5:
                postShowSaveProgressDialog();
                break;

            // State -2 hides any dialog and the progress with no message.
            case -2:
                postHideAnyProgressDialog();
                setProgressVisible = false;
                break;

            case -1: {
                postHideAnyProgressDialog();

                setProgressVisible = false;

                // An OutOfMemoryError only shows a toast and leaves the activity open; any other
                // error, null included, goes to finishWithErrorConfirm with the open-failure
                // message.
                Throwable error = showActivity.core.getDocument().getError();
                if (error instanceof OutOfMemoryError) {
                    showActivity.showToastMessage("msg_not_enough_memory");
                } else {
                    showActivity.finishWithErrorConfirm(R.string.msg_failed_to_open, error);
                }
            }
            break;

            case 4:
                setProgressVisible = false;
                postHideAnyProgressDialog();
                break;

            case 0:
                setProgressVisible = false;
                break;

            // State 3 hides dialogs but leaves the indeterminate progress visible.
            case 3:
                postHideAnyProgressDialog();
                break;

            default:
                setProgressVisible = false;
                break;
        }
        showActivity.setProgressBarIndeterminateVisibility(setProgressVisible);
    }

    @Override
    public void stateChanged(StateChangeEvent<Integer> e) {

        int newState = e.getNewState();
        int oldState = e.getOldState();

        // Progress is handled before the save result, so on the 5-to-4 move the dialog hide is
        // posted before the toast and any finish call.
        updateProgressUI(newState);
        updateAfterSave(newState, oldState);
    }
}
