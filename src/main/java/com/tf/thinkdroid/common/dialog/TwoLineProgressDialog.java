/*
 * Progress dialog showing a name and two progress bars, each with its own text line. The
 * constructor inflates the layout and caches its views. Callers then update each line through the
 * numbered setters, which can also hide a line entirely or switch the second bar to indeterminate.
 */
package com.tf.thinkdroid.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tf.thinkdroid.common.R;

public class TwoLineProgressDialog extends AlertDialog implements DialogInterface.OnClickListener{
    private View view;
    
    private TextView nameText;
    private ProgressBar progressBar1;
    private ProgressBar progressBar2;
    private TextView progressText1;
    private TextView progressText2;
    
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
    }
    
    public TwoLineProgressDialog(Context context) {
        super(context);
        
        view = LayoutInflater.from(context).inflate(R.layout.two_line_progress, null);
        setView(view);
        
        nameText = (TextView) view.findViewById(R.id.name);
        progressBar1 = (ProgressBar) view.findViewById(R.id.progressbar1);
        progressText1 = (TextView) view.findViewById(R.id.progresstext1);
        progressBar2 = (ProgressBar) view.findViewById(R.id.progressbar2);
        progressText2 = (TextView) view.findViewById(R.id.progresstext2);
    }
    
    
    /**
     * Set cancel button.
     * @param isCancel whether to show a cancel button
     */
    public void setCancelButton(boolean isCancel) {
        // Both branches keep the dialog cancelable; with the button, an outside touch no longer
        // cancels, and the button closes the dialog since its click handler does nothing.
        if (isCancel) {
            setButton(BUTTON_NEGATIVE, getContext().getString(R.string.cancel), this);
            setCancelable(true);
            setCanceledOnTouchOutside(false);
            
        } else {
            setCancelable(true);
            setCanceledOnTouchOutside(true);
        }
    }
    
    
    /**
     * Does nothing.
     * @param d
     * @deprecated
     */
    @Deprecated
    public void setHeaderIcon(Drawable d) {}
    
    
    /**
     * Sets the dialog title.
     * @param text
     * @deprecated
     */
    @Deprecated
    public void setHeaderText(String text) {
        setTitle(text);
    }
    
    
    public void setIndeterminate2(boolean b) {
        progressBar2.setIndeterminate(b);
    }
    
    
    public void setName(String name) {
        nameText.setText(name);
    }

    
    public void setProgress1(int value, int max) {
        // An explicit value always turns off indeterminate mode first.
        progressBar1.setIndeterminate(false);
        // Skips the update when both value and max are unchanged.
        if (progressBar1.getProgress() != value
                || progressBar1.getMax() != max) {
            // Max is set before progress so a value above the old max is not clamped: going from
            // max 100 to 150 of 200 in the other order would first cap progress at 100.
            progressBar1.setMax(max);
            progressBar1.setProgress(value);
        }
    }
    
    
    public void setProgress2(int value, int max) {
        // Same rules as setProgress1, applied to the second bar.
        progressBar2.setIndeterminate(false);
        if (progressBar2.getProgress() != value
                || progressBar2.getMax() != max) {
            progressBar2.setMax(max);
            progressBar2.setProgress(value);
        }
    }
    
    
    public void setProgressText1(String str) {
        progressText1.setText(str);
    }
    
    
    public void setProgressText2(String str) {
        progressText2.setText(str);
    }


    public void setVisibleProgress1(boolean visible) {
        // GONE also frees the layout space, and the bar and its text are hidden or shown together.
        int visibility = visible ? View.VISIBLE : View.GONE;
        progressBar1.setVisibility(visibility);
        progressText1.setVisibility(visibility);
    }
    
    
    public void setVisibleProgress2(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        progressBar2.setVisibility(visibility);
        progressText2.setVisibility(visibility);
    }

    /**
     * Exists only to satisfy the listener passed to setButton; the dialog still closes when the
     * cancel button is pressed.
     */
    public void onClick(DialogInterface dialog, int which) {
    }
}
