/*
 * Opens the document named by the data URI of the activity's launching intent. perform wraps that
 * URI in a document session and installs it on the activity. If installing throws a
 * RuntimeException, an error dialog activity is started through the activity's handler instead. On
 * success the core opens the session with the file path resolved from the intent, and perform
 * returns false in both cases.
 */
package com.tf.thinkdroid.show.action;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

import com.tf.thinkdroid.common.app.AndroidDocumentSession;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.sg.R;
import com.tf.thinkdroid.show.ShowActivity;

/**
 * Opens a document.
 */
public class OpenAction extends ShowAction {
	
    /**
     * Constructor.
     */
    public OpenAction(ShowActivity target, int id) {
        super(target, id);
    }

    @Override
    protected boolean perform(TFAction.Extras extras) {
        ShowActivity activity = getActivity();
        
        final ContentResolver resolver = activity.getContentResolver();
        final Intent intent = activity.getIntent();
        final Uri bookUri = intent.getData();

        boolean success = true;
        // The session is created from the intent's URI and the activity's content resolver, and
        // setDocumentSession decides whether opening can go on.
        AndroidDocumentSession docSession = new AndroidDocumentSession(bookUri.toString(), resolver);
        try {
            activity.setDocumentSession(docSession);
        } catch (RuntimeException e) {
            // Fail on File open error
            success = false;
        }
        
        if (success) {
            String path = IntentUtils.getFilePath(resolver, intent);
            // The path comes from the same intent, so session and path describe one file.
            activity.getCore().open(docSession, path);
        } else {
            // Posted to the activity's handler, so the error activity is started by the handler
            // after perform has returned.
            activity.getHandler().post(new Runnable() {
                public void run() {
                    final ShowActivity ma = getActivity();
                    final String title = ma.getString(R.string.show_title_app);
                    Intent intent = IntentUtils.createForErrorDialog(title, null, null, ma);
                    ma.startActivityForResult(intent, TFActivity.REQUEST_ERROR_ACTIVITY);
                }
            });
        }
        
        return false;
    }
        
}
