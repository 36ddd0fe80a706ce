/*
 * Marks the owning InputDialog as canceled before its dismiss handling runs, so no input gets
 * approved, then passes the event to any client cancel listener.
 */
package com.tf.thinkdroid.common.dialog;

import android.content.DialogInterface;

final class InputDialogOnCancelListener implements DialogInterface.OnCancelListener {

    private final InputDialog inputDialog;

    InputDialogOnCancelListener(InputDialog inputDialog) {
        this.inputDialog = inputDialog;
    }
    
    public void onCancel(DialogInterface dialog) {
        inputDialog.canceled = true;
        
        if (this.inputDialog.cancelListener != null) {
            this.inputDialog.cancelListener.onCancel(dialog);
        }
    }
}
