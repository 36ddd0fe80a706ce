/*
 * Shares the open document through a chooser of apps that can send it. Button and menu clicks
 * collect the intent's data URI and file name into extras for action; doIt asks IntentUtils for a
 * mail sender intent built from the file name and wraps it in a chooser.
 */
package com.tf.thinkdroid.calc.action;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.tf.thinkdroid.calc.CalcViewerAction;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.util.IntentUtils;

public class Send extends CalcViewerAction {

    public Send(TFActivity activity, int actionID) {
        super(activity, actionID);
    }

    @Override
    protected void doIt(TFAction.Extras extras) {
        Uri uri = getExtraData(extras);
        String path = getExtraFileName(extras);

        // The URI is only checked for presence; the intent is built from the file name alone.
        if ((uri != null) && (path != null)) {
            CalcViewerActivity context = getActivity();
            Intent intent = null;
            try {
                intent = IntentUtils.createForMailSender(context, path);
            }
            catch(Exception e) {
                e.printStackTrace();
                CalcViewerActivity.log(Log.ERROR, "failed to send mail", e);
                return;
            }
            // A null title leaves the chooser with its default title.
            context.startActivity(Intent.createChooser(intent, null));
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
        return true;
    }
}
