/*
 * Offers a chooser for a mail-sending intent built from the open document's file name. Both click
 * handlers pack the activity's data URI and file name into an Extras of size two and pass it to
 * action. doIt goes ahead only when both values are non-null.
 */
package com.tf.thinkdroid.write.viewer.action;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;

import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.write.WriteAction;
import com.tf.thinkdroid.write.WriteActivity;

/**
 * "Send To..." action
 */
public class Send extends WriteAction {
    public Send(WriteActivity activity, int id) {
        super(activity, id);
    }
    
    @Override
    protected void doIt(Extras extras) {
        Uri uri = getExtraData(extras);
        String fileName = getExtraFileName(extras);
        // A missing URI or file name skips sending. A failure to build or start the chooser is
        // printed and otherwise ignored.
        if (uri != null && fileName != null) {
            try {
                Intent intent = IntentUtils.createForMailSender(getActivity(), fileName);
                // A null title leaves the chooser's title to the platform.
                getActivity().startActivity(Intent.createChooser(intent, null));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    @Override
    public void onClick(View v) {
        Extras extras = new Extras(2);
        
        setExtraData(extras, getActivity().getIntent().getData());
        setExtraFileName(extras, getActivity().getFileName());
        
        action(extras);
    }
    
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returns true so the menu treats the click as handled.
        Extras extras = new Extras(2);
        
        setExtraData(extras, getActivity().getIntent().getData());
        setExtraFileName(extras, getActivity().getFileName());
        
        action(extras);
        return true;
    }
}
