/*
 * Handles the InputDialog closing: it hides the soft keyboard, then, unless the dialog was
 * canceled, records the typed text and notifies the approval listener, and finally forwards the
 * event to the client dismiss listener.
 */
package com.tf.thinkdroid.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

final class InputDialogOnDisMissListener implements DialogInterface.OnDismissListener {

    private final InputDialog inputDialog;

    InputDialogOnDisMissListener(InputDialog inputDialog) {
        this.inputDialog = inputDialog;
    }

    public void onDismiss(DialogInterface dialog) {
        InputMethodManager imm = (InputMethodManager) inputDialog.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.inputDialog.inputField.getWindowToken(), 0);

        // The cancel listener sets this flag before dismissal and onStart resets it, so a reopened
        // dialog starts as not canceled.
        if (this.inputDialog.isCanceled()) {
            this.inputDialog.lastInput = null;
        } else {
            this.inputDialog.lastInput = this.inputDialog.inputField.getText().toString();
            if (this.inputDialog.approvalListener != null)
                this.inputDialog.approvalListener.onTextApproved(this.inputDialog.lastInput);
        }

        if (this.inputDialog.dismissListener != null) {
            this.inputDialog.dismissListener.onDismiss(dialog);
        }
    }
}
