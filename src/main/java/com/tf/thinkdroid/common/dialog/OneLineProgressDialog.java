/*
 * Shows a name, a progress bar and a progress text from an inflated layout inside an alert dialog,
 * with an optional cancel button. The constructor looks up all three views, and every setter
 * writes straight to them. The dialog acts as the listener for its own negative button and cancels
 * itself from it.
 */
package com.tf.thinkdroid.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tf.thinkdroid.common.R;

public final class OneLineProgressDialog extends AlertDialog implements DialogInterface.OnClickListener {
    private View view;
    private TextView nameText;
    private ProgressBar progressBar;
    private TextView progressText;

    public OneLineProgressDialog(Context context) {
        super(context);
        view = LayoutInflater.from(context).inflate(R.layout.one_line_progress, null);
        setView(view);
        nameText = (TextView) view.findViewById(R.id.name);
        progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        progressText = (TextView) view.findViewById(R.id.progresstext);
    }

    /**
     * Cancelling rather than dismissing runs any cancel listener set on the dialog.
     */
    public final void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            dialog.cancel();
        }
    }

    /**
     * With a button, back still cancels but a touch outside does not; without one, an outside
     * touch also cancels.
     */
    public final void setCancelButton(boolean cancelButton) {
        if (cancelButton) {
            setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getString(R.string.cancel), this);
            setCancelable(true);
            setCanceledOnTouchOutside(false);
        } else {
            setCancelable(true);
            setCanceledOnTouchOutside(true);
        }
    }

    public final void setIndeterminate(boolean indeterminate) {
        progressBar.setIndeterminate(true);
    }

    public final void setName(String name) {
        nameText.setText(name);
    }

    /**
     * A negative current switches to indeterminate; otherwise values are written only when either
     * one changed, so calling setProgress(3, 10) twice updates the bar just once.
     */
    public final void setProgress(int current, int max) {
        if (current >= 0) {
            progressBar.setIndeterminate(false);
            if (progressBar.getProgress() != current || progressBar.getMax() != max) {
                progressBar.setProgress(current);
                progressBar.setMax(max);
            }
        } else {
            progressBar.setIndeterminate(true);
        }
    }

    public final void setProgressText(String progressText) {
        this.progressText.setText(progressText);
    }

    public final void setTitle(CharSequence title) {
        super.setTitle(title);
    }

    /**
     * GONE hides the bar and its text without reserving layout space; the name stays visible.
     */
    public final void setVisibleProgress(boolean visible) {
        int vi = visible ? View.VISIBLE : View.GONE;
        progressBar.setVisibility(vi);
        progressText.setVisibility(vi);
    }
}
