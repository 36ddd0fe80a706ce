/*
 * Starts the directory chooser titled for saving, using the save-to action id as the request code
 * so the activity can route the result.
 */
package com.tf.thinkdroid.write.viewer.action;

import android.content.Intent;

import com.tf.thinkdroid.common.util.DirChooserUtils;
import com.tf.thinkdroid.sg.R;
import com.tf.thinkdroid.write.WriteAction;
import com.tf.thinkdroid.write.WriteActivity;

/**
 * "Save As..." action
 */
public class ShowSaveToActivity extends WriteAction {
    private Intent mIntent;

    public ShowSaveToActivity(WriteActivity activity, int id) {
        super(activity, id);

        // The intent is created once here and reused for every launch.
        mIntent = DirChooserUtils.createIntent(0, activity.getString(R.string.write_save_to_title), 0);
    }

    @Override
    protected void doIt(Extras extras) {
        getActivity().startActivityForResult(mIntent, R.id.write_action_save_to);
    }
}
