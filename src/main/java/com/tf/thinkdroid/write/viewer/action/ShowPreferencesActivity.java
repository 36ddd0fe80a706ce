/*
 * Opens the viewer preferences screen for a result, using the preferences action id as the request
 * code so the activity can tell that result apart.
 */
package com.tf.thinkdroid.write.viewer.action;

import android.content.Intent;

import com.tf.thinkdroid.sg.R;
import com.tf.thinkdroid.write.WriteAction;
import com.tf.thinkdroid.write.WriteActivity;
import com.tf.thinkdroid.write.viewer.ui.WriteViewerPreferences;

/**
 * "Preferences" action
 */
public class ShowPreferencesActivity extends WriteAction {
    /**
     * Built once and reused; it is protected, so subclasses can use or replace it.
     */
    protected Intent mIntent;
    
    public ShowPreferencesActivity(WriteActivity activity, int actionId) {
        super(activity, actionId);
        
        mIntent = new Intent(activity, WriteViewerPreferences.class);
    }
    
    @Override
    protected void doIt(Extras extras) {
        getActivity().startActivityForResult(mIntent, R.id.write_action_update_preferences);
    }
}
