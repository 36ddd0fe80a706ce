/*
 * Starts a chooser for sending the current file. The file name is read from the activity's
 * launching intent through the content resolver and passed to IntentUtils.createForMailSender. The
 * chooser has no title.
 */
package com.tf.thinkdroid.show.action;

import android.content.ContentResolver;
import android.content.Intent;

import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.show.ShowActivity;

/**
 * Starts an application to send current file.
 */
public class SendAction extends FileAction {

    public SendAction(ShowActivity hostActivity, int optionsMenuId) {
        super(hostActivity, optionsMenuId);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    protected Intent getInvokingIntent() {
        final ShowActivity activity = this.getActivity();
        final ContentResolver cpr = activity.getContentResolver();
        final Intent intent = activity.getIntent();
        final String fileName = IntentUtils.getFileName(cpr, intent);
        Intent emailIntent = null;
        // An exception from building the mail intent is only printed, and the chooser is still
        // created from whatever emailIntent holds.
        try {
            emailIntent = IntentUtils.createForMailSender(activity, fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return Intent.createChooser(emailIntent, null);
    }

}
