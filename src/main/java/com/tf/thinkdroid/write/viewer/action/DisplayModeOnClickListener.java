package com.tf.thinkdroid.write.viewer.action;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.tf.thinkdroid.write.WriteActivity;
import com.tf.thinkdroid.write.viewer.AndroidRootView;

/**
 * Applies the display mode chosen in the dialog: 1 is the flow view, 0 the page view. The choice
 * is kept in the preferences, and the document is laid out again when the mode changed.
 */
class DisplayModeOnClickListener implements DialogInterface.OnClickListener {

    private final WriteActivity mActivity;

    DisplayModeOnClickListener(WriteActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AndroidRootView rootView = mActivity.getRootView();
        if (rootView != null && rootView.getDisplayMode() != which) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mActivity.getApplicationContext()).edit();
            editor.putInt("write_pref_key_display_mode", which);
            editor.putBoolean("write_pref_key_flow_view", which == 1);
            editor.commit();
            rootView.setFlowView(which == 1);
            rootView.loadChildren();
        }
        dialog.dismiss();
    }
}
