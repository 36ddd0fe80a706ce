/*
 * Opens a single-choice dialog of display modes with the root view's current mode checked; the
 * chosen item is applied by DisplayModeOnClickListener.
 */
package com.tf.thinkdroid.write.viewer.action;

import android.app.AlertDialog;

import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.sg.R;
import com.tf.thinkdroid.write.WriteAction;
import com.tf.thinkdroid.write.WriteActivity;
import com.tf.thinkdroid.write.viewer.AndroidRootView;

/**
 * Lets the user choose the display mode (R.array.write_display_mode_items: 0 page, 1 flow).
 */
public class DisplayMode extends WriteAction {
    
    public DisplayMode(WriteActivity activity, int id) {
        super(activity, id);
    }

    @Override
    protected void doIt(TFAction.Extras extras) {
        WriteActivity activity = getActivity();
        AndroidRootView rootView = activity.getRootView();
        // Without a root view no dialog is shown.
        if (rootView != null) {
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.write_menu_display_mode)
                    .setSingleChoiceItems(R.array.write_display_mode_items, rootView.getDisplayMode(),
                            new DisplayModeOnClickListener(activity))
                    .show();
        }
    }
}
