package com.tf.thinkdroid.common.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tf.thinkdroid.common.R;

/**
 * A dialog that picks a width and a height (1..field each) with two seek bars; a check box keeps
 * the ratio of the two while one is dragged. OK hands the size to the listener.
 */
public class SizeDialog extends AlertDialog {

    public interface OnSizeChangeListener {
        /**
         * Called when the dialog is confirmed with the chosen size.
         */
        default void onSizeChanged(int width, int height) {
        }
    }

    private SeekBar widthBar;
    private SeekBar heightBar;
    private CheckBox ratioCheck;
    private TextView widthText;
    private TextView heightText;
    private String units;
    /** the height per width kept while the ratio box is checked */
    private float ratio;

    /**
     * @param field the largest width and height
     * @param ratio non-zero to start with the ratio kept
     */
    public static SizeDialog create(Context context, String title,
            String message, String units, int field, int width, int height,
            int ratio, final SizeDialog.OnSizeChangeListener scl) {
        final SizeDialog d = new SizeDialog(context);
        d.units = units == null ? "" : units;
        d.setTitle(title);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(10, 0, 10, 0);
        if (message != null) {
            TextView msg = new TextView(context);
            msg.setText(message);
            layout.addView(msg);
        }
        d.widthText = new TextView(context);
        d.widthBar = new SeekBar(context);
        d.heightText = new TextView(context);
        d.heightBar = new SeekBar(context);
        d.widthBar.setMax(field - 1);
        d.heightBar.setMax(field - 1);
        d.widthBar.setProgress(width - 1);
        d.heightBar.setProgress(height - 1);
        d.updateTexts();
        d.ratioCheck = new CheckBox(context);
        d.ratioCheck.setText(R.string.keep_ratio);

        d.widthBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only a drag moves the other bar, so its own setProgress does not bounce back.
                if (fromUser && d.ratioCheck.isChecked()) {
                    d.heightBar.setProgress(Math.round(d.ratio * (progress + 1)) - 1);
                }
                d.updateTexts();
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        d.heightBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && d.ratioCheck.isChecked()) {
                    d.widthBar.setProgress(Math.round((progress + 1) / d.ratio) - 1);
                }
                d.updateTexts();
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        d.ratioCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                // Checking takes the current size as the ratio to keep.
                if (isChecked) {
                    d.ratio = (float) (d.heightBar.getProgress() + 1) / (d.widthBar.getProgress() + 1);
                }
            }
        });
        d.ratioCheck.setChecked(ratio != 0);
        d.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (scl != null) {
                    scl.onSizeChanged(d.widthBar.getProgress() + 1, d.heightBar.getProgress() + 1);
                }
            }
        });
        d.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.cancel), (DialogInterface.OnClickListener) null);

        layout.addView(d.widthText);
        layout.addView(d.widthBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.addView(d.heightText);
        layout.addView(d.heightBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.addView(d.ratioCheck);
        d.setView(layout);
        return d;
    }

    protected SizeDialog(Context context) {
        super(context);
    }

    private void updateTexts() {
        widthText.setText(getContext().getString(R.string.msg_width, widthBar.getProgress() + 1) + units);
        heightText.setText(getContext().getString(R.string.msg_height, heightBar.getProgress() + 1) + units);
    }
}
