/*
 * Opens a properties viewer for the current file, passing the working file data and the file name
 * resolved from the activity's intent.
 */
package com.tf.thinkdroid.show.action;

import android.content.Intent;

import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.show.ShowActivity;

/**
 * Views properties of the opened file.
 */
public class PropertiesAction extends FileAction {
    
    /** 
     * Class constructor.
     */
    public PropertiesAction(ShowActivity activity, int id) {
        super(activity, id);
    }

    @Override
    protected Intent getInvokingIntent() {
        ShowActivity activity = getActivity();
        return IntentUtils.createForPropertiesViewer(getWorkingFileData(activity), 
                IntentUtils.getFileName(activity.getContentResolver(), activity.getIntent()));
    }
}
