/*
 * A frame that inflates the progress_board layout into itself and lets callers change the text of
 * the TextView found there.
 */
package com.tf.thinkdroid.show.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tf.thinkdroid.sg.R;

/**
 * A board with text which is used to show that processing is running.
 */
public class ProgressBoard extends FrameLayout {

    private final TextView textView;

    public ProgressBoard(Context context) {
        this(context, null);
    }

    public ProgressBoard(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyle);
    }

    public ProgressBoard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        setFocusable(false);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true the inflated children go straight into this frame, which is why
        // progress_text can be found on it next.
        inflater.inflate(R.layout.progress_board, this, true);
        textView = (TextView) findViewById(R.id.progress_text);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }
}
