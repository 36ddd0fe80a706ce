/*
 * Lets the user choose where to save the current presentation and then saves it there.
 * getInvokingIntent builds a save-as chooser intent for the working file path with "ppt". When the
 * chooser returns OK, performOnOK takes the chosen path from the extras' "selected_dir" entry, or
 * else from the result intent, and hands it to save, which writes through the core using the
 * backup-copy preference. If no activity can handle the chooser, a dialog with an editable path is
 * shown instead. Its OK button calls action with RESULT_OK and the typed path under the same
 * "selected_dir" key.
 */
package com.tf.thinkdroid.show.action;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;

import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.sg.R;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ShowPreferences;

import java.io.File;

/**
 * Displays a directory chooser to save file and perform the saving.
 */
public class SaveAsAction extends ShowAction {

    public SaveAsAction(ShowActivity hostActivity, int optionsMenuId) {
        super(hostActivity, optionsMenuId);
    }


    /**
     * Returns the recommended File to save current document.
     */
    private File getDestinationFile(String workingFilePath) {
        File dest = null;
        if (null != workingFilePath) {
            dest = new File(workingFilePath);
        }
        // The parent is the working file's own directory when that file exists; otherwise it is
        // the external storage root.
        File parent = null;
        if (null != dest && dest.exists()) {
            parent = dest.getParentFile();
        } else {
            parent = Environment.getExternalStorageDirectory();
        }
        // With no working path, the directory itself is returned, so the fallback dialog starts
        // with a directory path rather than a file path.
        if (null == dest) {
            return parent;
        }
        // FileUtils.getAlternativeFile is asked for a file named like the working file inside
        // parent; when it returns null, dest keeps the original path. For example, an existing
        // /sdcard/a.ppt gives parent /sdcard and name "a.ppt".
        final File child = FileUtils.getAlternativeFile(parent, dest.getName());
        if (null != child) {
            dest = child;
        }
        return dest;
    }


    /**
     * (Fall-back) Shows the default "save as" dialog box for you to type the file path manually.
     */
    private void saveAsInFallback() {
        final ShowActivity activity = this.getActivity();
        final EditText editText = new EditText(activity);
        // The text field is pre-filled with the recommended destination, and the user may edit it
        // to any path before pressing OK.
        final File dest = this.getDestinationFile(this.getWorkingFilePath());
        editText.setText(dest.getAbsolutePath());
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.show_label_save);
        builder.setView(editText);
        builder.setPositiveButton(R.string.show_label_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final String path = editText.getText().toString();
                TFAction.Extras extras = new TFAction.Extras(2);
                extras.put("thinkdroid.action.result_code", Activity.RESULT_OK);
                extras.put("selected_dir", path);
                SaveAsAction.this.action(extras);
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);

        // User can type the file path he or she wants manually.
        builder.show();
    }


    /**
     * {@inheritDoc}<br>
     * Creates the intent of a directory chooser to save the current file.
     */
    @Override
    protected Intent getInvokingIntent() {
        final String filePath = getWorkingFilePath();
        return IntentUtils.createForSaveAs(filePath, "ppt");
    }


    /**
     * Gets the working file path.
     */
    protected String getWorkingFilePath() {
        String filePath = getActivity().getCore().getFilePath();
        if (filePath != null) {
            // A document opened from the cache root is proposed under FileUtils.getExtDir() with
            // the same file name, appended directly to that directory string.
            if (filePath.startsWith(FileUtils.getCacheRootDir())) {
                filePath = FileUtils.getExtDir()+(new File(filePath)).getName();
            }
        }
        return filePath;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean performOnActivityNotFound(TFAction.Extras extras, ActivityNotFoundException error) {
        // Single fall-back.
        this.saveAsInFallback();
        // No save happens here; saving only occurs later if the fallback dialog's OK button is
        // pressed.
        return false;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean performOnOK(TFAction.Extras extras) {
        // Get the directory that user chose.
        String filePath = (String)extras.get("selected_dir");
        // The chooser route delivers the path in the result intent rather than in the extras, so
        // both places are checked.
        if (null == filePath) {
            Intent intent = getExtraIntent(extras);
            if (null != intent) {
                filePath = intent.getStringExtra("selected_dir");
            }
        }

        final ShowActivity activity = this.getActivity();
        try {
            // A missing path is thrown so that it goes through the same catch as a failed save:
            // the failure toast is shown and finish-after-save is cleared.
            if (null == filePath) {
                throw new NullPointerException("File path to save is null.");
            }
            
            // The finish flag is applied only when the extras carry a Boolean, and it is set
            // before saving so the activity knows the outcome it is waiting for.
            Object finishAfter = extras.get("finish_after_save");
            if (finishAfter instanceof Boolean) {
                activity.setFinishAfterSave((Boolean)finishAfter);
            }
            
            // Save file
            this.save(filePath);
        } catch (Throwable e) {
            e.printStackTrace();
            activity.showToastMessage(activity.getString(R.string.show_msg_save_fail));
            // After any failure, including errors as well as exceptions, the activity is not left
            // marked to finish after saving.
            activity.setFinishAfterSave(false);
        }

        return false;
    }

    /**
     * Saves the document to the file path specified.
     * @param filePath
     */
    protected void save(String filePath) {
        final ShowActivity activity = this.getActivity();
        // set back-up option
        final Boolean createBackup = ShowPreferences.getCreateBackupCopy(activity);
        // If core.save throws, the file-list flag below is not set, and the exception reaches the
        // catch in performOnOK.
        activity.getCore().save(filePath, createBackup);
        activity.setFileListChanged(true);
    }

}
