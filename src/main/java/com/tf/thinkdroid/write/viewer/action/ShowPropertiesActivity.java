/*
 * Opens the properties viewer for the open file. A click or a menu item packs the activity's
 * intent data and file name into extras and runs the action, and doIt builds the viewer intent
 * from them.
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
 * "Properties" action: shows the file's properties screen.
 */
public class ShowPropertiesActivity extends WriteAction {
    public ShowPropertiesActivity(WriteActivity activity, int id) {
        super(activity, id);
    }

    @Override
    protected void doIt(Extras extras) {
        Uri uri = getExtraData(extras);
        String fileName = getExtraFileName(extras);
        // If either the URI or the file name is missing, nothing is launched.
        if (uri != null && fileName != null) {
            Intent intent = IntentUtils.createForPropertiesViewer(uri, fileName);
            getActivity().startActivity(intent);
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
        // The view is never read, so null is passed; returning true reports the menu click as
        // handled.
        onClick(null);
        return true;
    }
}
