/*
 * Opens the about screen, titled with the app name and showing its version. The intent is built
 * once in the constructor and reused by each doIt.
 */
package com.tf.thinkdroid.write.viewer.action;

import android.content.Intent;

import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.sg.R;
import com.tf.thinkdroid.write.WriteAction;
import com.tf.thinkdroid.write.WriteActivity;

/**
 * "About" action
 */
public class ShowAboutActivity extends WriteAction {
    private Intent mIntent;
    
    public ShowAboutActivity(WriteActivity activity, int id) {
        super(activity, id);
        
        // The version is read when the action is created, so it is looked up only once per action.
        String version = IntentUtils.getAppVersionName(activity);
        mIntent = IntentUtils.createForAboutScreen(activity.getString(R.string.write_title), version);
    }
    
    @Override
    protected void doIt(Extras extras) {
        getActivity().startActivity(mIntent);
    }
}
