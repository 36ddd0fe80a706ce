/*
 * Carries progress-dialog and toast requests to the thread whose looper the handler was created
 * on, so callers on any thread can post them through the public helpers. The message codes are 1
 * to show a toast, 2 to hide it, 3 to show the progress dialog and 4 to hide it. A single dialog
 * and a single toast are created lazily and reused, with their text replaced on each show. Show
 * requests are dropped while the activity is finishing or, for a ManagerActivity, while it is not
 * in the foreground.
 */
package com.tf.thinkdroid.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.tf.thinkdroid.common.widget.TFProgressDialog;

public class MessageHandler extends Handler {
    private Activity activity;
    private ProgressDialog progressDlg;
    private Toast toast;

    public MessageHandler(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns false for a finishing activity; a ManagerActivity must also be in the foreground;
     * any other activity passes.
     */
    private boolean checkActivity() {
        boolean result = true;
        if (activity.isFinishing()) {
            result = false;
        } else if (activity instanceof ManagerActivity) {
            ManagerActivity managerActivity = (ManagerActivity) activity;
            result = managerActivity.isForeground();
        }

        return result;
    }

    /**
     * Toasts are also held back unless the activity has a window that reports itself active.
     */
    private boolean isValidToastContext() {
        Window window = activity.getWindow();
        return window != null && window.isActive();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // hide progress dialog
            case 4 :
                Log.i(activity.getPackageName(),
                        "MessageHandler.handleMessage : " + msg.what + " ("
                                + activity.getLocalClassName() + ")");
                if (progressDlg != null && progressDlg.isShowing()) {
                    progressDlg.dismiss();
                }
                break;

            // show progress dialog
            case 3 :
                Log.i(activity.getPackageName(),
                        "MessageHandler.handleMessage : " + msg.what + " ("
                                + activity.getLocalClassName() + ")");
                if (checkActivity()) {
                    if (progressDlg == null) {
                        progressDlg = new TFProgressDialog(activity);
                    }

                    if (msg.obj != null) {
                        // The cancel listener is set on the reused dialog, so it stays in effect
                        // for later shows until another message replaces it.
                        progressDlg.setOnCancelListener((DialogInterface.OnCancelListener) msg.obj);
                    }

                    // A positive arg1 is read as a string resource id; 0 keeps the dialog's
                    // previous message.
                    if (msg.arg1 > 0) {
                        String message = activity.getString(msg.arg1);
                        progressDlg.setMessage(message);
                    }

                    progressDlg.show();
                }
                break;

            // show toast
            case 1 :
                String showText = "";
                Log.i(activity.getPackageName(),
                        "MessageHandler.handleMessage : " + msg.what + " ("
                                + activity.getLocalClassName() + ")");
                if (checkActivity() && isValidToastContext()) {
                    if (msg.obj != null) {
                        showText = (String) msg.obj;
                        Log.i(activity.getPackageName(),
                                "MessageHandler.handleMessage : " + (String) msg.obj);
                    }

                    // Reusing one toast and changing its text replaces the message on screen
                    // instead of queuing another toast.
                    if (toast == null) {
                        toast = Toast.makeText(activity.getApplicationContext(), showText,
                                Toast.LENGTH_SHORT);
                    } else {
                        toast.setText(showText);
                    }
                    toast.show();
                }
                break;

            // hide toast
            case 2 :
                if (toast != null) {
                    toast.cancel();
                }
                break;
        }
    }

    public void hideProgressDialog() {
        sendEmptyMessage(4);
    }

    public void hideToast() {
        sendEmptyMessage(2);
    }

    public void showProgressDialog(int messageId) {
        // No obj is set, so the dialog keeps any cancel listener set earlier.
        Message msg = new Message();
		msg.what = 3;
		msg.arg1 = messageId;
        sendMessage(msg);
    }

    public void showToast(int messageId) {
        Message msg = new Message();
        msg.what = 1;
        // The string resource is resolved on the calling thread, before the message is posted.
        msg.obj = activity.getString(messageId);
        sendMessage(msg);
    }

    public void showToast(String message) {
        Message msg = new Message();
        msg.what = 1;
        msg.obj = message;
        sendMessage(msg);
    }
}
