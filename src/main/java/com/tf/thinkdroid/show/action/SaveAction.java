package com.tf.thinkdroid.show.action;

import android.content.Intent;

import com.tf.show.filter.ShowFileExtension;
import com.tf.show.filter.ShowFileFormat;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.show.ShowActivity;

import java.io.File;

/**
 * Saves current file.
 */
public class SaveAction extends SaveAsAction {

    public SaveAction(ShowActivity hostActivity, int optionsMenuId) {
        super(hostActivity, optionsMenuId);
    }


    /**
     * {@inheritDoc}<br>
     * Returns no intent when the working file exists, is writable and is in PPT format.
     * Otherwise, returns the "save as" intent of the super class.
     */
    @Override
    protected Intent getInvokingIntent() {
        final String filePath = this.getWorkingFilePath();
        Intent intent = null;
        if (filePath != null) {
            File file = new File(filePath);
            if (file.exists() && file.canWrite()) {
                ShowFileExtension extension = ShowFileExtension.get(file.getPath());
                // Only an existing, writable PPT file is saved in place, with no chooser intent. A
                // missing path, a read-only file or any other format falls through to the "save
                // as" chooser.
                if (ShowFileFormat.PPT.equals(extension.getFormat())) {
                    return null;
                }
            }
        }
        intent = super.getInvokingIntent();
        return intent;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean perform(TFAction.Extras extras) {
        if (null == extras) {
            extras = new TFAction.Extras(1);
        }
        // The working path is handed over as the chosen destination, so performOnOK saves over the
        // current file without asking.
        extras.put("selected_dir", this.getWorkingFilePath());
        return this.performOnOK(extras);
    }

}
