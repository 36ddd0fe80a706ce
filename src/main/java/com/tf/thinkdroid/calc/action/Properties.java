/*
 * Shows file properties for the open document. Button and menu clicks both pack the activity
 * intent's data URI and file name into a two-slot extras object and pass it to action; doIt reads
 * them back and starts the properties viewer intent built by IntentUtils.
 */
package com.tf.thinkdroid.calc.action;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;

import com.tf.thinkdroid.calc.CalcViewerAction;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.util.IntentUtils;

public class Properties extends CalcViewerAction {

    public Properties(TFActivity activity, int actionID) {
        super(activity, actionID);
    }

    @Override
    protected void doIt(TFAction.Extras extras) {
        Uri uri = getExtraData(extras);
        String fileName = getExtraFileName(extras);
        // If either value is missing, nothing is shown and no message is given.
        if ((uri != null) && (fileName != null)) {
            Intent intent = IntentUtils.createForPropertiesViewer(uri, fileName);
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onClick(View view) {
        CalcViewerActivity calcActivity = getActivity();

        Extras extras = new Extras(2);
        Intent i = calcActivity.getIntent();
        setExtraData(extras, i.getData());
        setExtraFileName(extras, IntentUtils.getFileName(calcActivity.getContentResolver(), i));

        action(extras);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        CalcViewerActivity calcActivity = getActivity();

        Extras extras = new Extras(2);
        Intent i = calcActivity.getIntent();
        setExtraData(extras, i.getData());
        setExtraFileName(extras, IntentUtils.getFileName(calcActivity.getContentResolver(), i));

        action(extras);
        // Returning true tells Android the menu click was handled.
        return true;
    }
}
