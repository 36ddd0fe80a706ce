/*
 * Posted shortly after the InputDialog is shown, it moves focus into the input field and asks the
 * input method manager to show the soft keyboard for it.
 */
package com.tf.thinkdroid.common.dialog;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class InputDialogShowRunnable implements Runnable {

    private final InputDialog inputDialog;

    InputDialogShowRunnable(InputDialog inputDialog) {
        this.inputDialog = inputDialog;
    }
    
    public void run() {
        inputDialog.inputField.requestFocus();
        InputMethodManager imm = (InputMethodManager)inputDialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(inputDialog.inputField, 0);
    }
}
