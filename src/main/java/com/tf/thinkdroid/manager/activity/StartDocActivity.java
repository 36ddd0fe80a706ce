/*
 * Opens a document by handing the launching intent back to the system with its explicit component
 * removed, so a different handler is resolved for the same data. A launch from recents goes to
 * StartActivity instead, and a path that does not exist produces an alert that finishes the
 * activity when it is dismissed or cancelled.
 */
package com.tf.thinkdroid.manager.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.ProductUtils;
import com.tf.thinkdroid.sg.R;

import java.io.File;

/*
 * Opens the document given by the intent's data path, or shows an error
 * when the file does not exist.
 */

public class StartDocActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        final Intent originalIntent = getIntent();
        Log.i(this.getPackageName(), "StartDocActivity intent : " + originalIntent);
        
        /*
         * When launched from history, go to the start screen instead of the document.
         */
        if ((originalIntent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
            startActivity(new Intent(this, StartActivity.class));
            finish();
        } else {
            // The intent must carry a data URI; its path is used as a local file path.
            final Uri uri = originalIntent.getData();
            Log.i(this.getPackageName(), "StartDocActivity uri : " + uri);
            final String filePath = uri.getPath();
            final File file = new File(filePath);
            if (file.exists()) {
                // Clearing the component stops the intent from resolving back to this activity.
                originalIntent.setComponent(null);
                final String ext = FileUtils.getExtension(file);
                if (ProductUtils.isSupportedExtension(ext)) {
                    // For supported extensions the intent gains this category, so it only matches
                    // activities that declare that category.
                    originalIntent.addCategory("com.tf.intent.category.DEFAULT");
                }
                try {
                    // If no activity handles the intent, the error is logged and the activity
                    // still finishes.
                    startActivity(originalIntent);
                } catch (ActivityNotFoundException exception) {
                    exception.printStackTrace();
                }
                finish();
            } else {
                // msg_file_not_found is a format string whose placeholder is filled with the file
                // name.
                final String format = getString(R.string.msg_file_not_found);
                final String filename = file.getName();
                final String msg = String.format(format, filename);
    
                new AlertDialog.Builder(this)
                    .setTitle(R.string.app_name)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setMessage(msg)
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                finish();
                            }
                    })
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                    })
                    .show();
            }
        }
    }
}
