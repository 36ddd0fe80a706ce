/*
 * Copies the bytes of the document the activity was opened with into a directory the user picks.
 * getInvokingIntent starts a directory chooser. performOnOK passes the selected directory to the
 * instance save. That method reads the source through the activity intent's data URI and content
 * resolver, then calls the static save to write a file into that directory. A toast then reports
 * either the saved canonical path or the failure together with the file name and error message.
 */
package com.tf.thinkdroid.show.action;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.common.util.DirChooserUtils;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.sg.R;
import com.tf.thinkdroid.show.ShowActivity;
import com.seltatec.io.IoUtil;
import com.seltatec.io.RoBinary;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Saves document to somewhere.
 */
public class SaveToAction extends ShowAction {

    public SaveToAction(ShowActivity hostActivity, int optionsMenuId) {
        super(hostActivity, optionsMenuId);
    }


    /**
     * Saves the source input stream to the file name and destination directory specified.
     * 
     * @param srcInputStream
     *            source input stream to save
     * @param srcFileName
     *            file name to save
     * @param destDirectory
     *            destination directory path
     * @return the canonical path where the source file saved
     * @throws IOException
     * @throws IllegalArgumentException
     *             when source input stream, source file name or destination directory is null.
     * @throws IllegalStateException
     *             when destination directory is not found or no file path to save is available.
     */
    private static String save(InputStream srcInputStream, final String srcFileName,
            final String destDirectory) throws IOException {
        // These checks run before any file is created, so bad arguments leave the destination
        // directory untouched.
        if (null == srcInputStream) {
            throw new IllegalArgumentException("Source input stream should not be null.");
        }
        if (null == srcFileName) {
            throw new IllegalArgumentException("Source file name should not be null.");
        }
        if (null == destDirectory) {
            throw new IllegalArgumentException("Destination directory name should not be null.");
        } else {
            File destDir = new File(destDirectory);
            if (!destDir.exists()) {
                throw new IllegalStateException("Cannot find directory: " + destDirectory);
            }
        }

        // The target file is chosen by FileUtils.getAlternativeFile within the directory, using
        // the source name. A null result means there is nowhere to write.
        final File destFile = FileUtils.getAlternativeFile(new File(destDirectory), srcFileName);
        if (null == destFile) {
            throw new IllegalStateException("Cannot find appropriate file path to save.");
        }

        // The stream is closed in finally whether or not the copy succeeds. A failure while
        // closing is only printed and does not change the returned path.
        OutputStream outputStream = null;
        try {
            outputStream = new BufferedOutputStream(new FileOutputStream(destFile));
            IoUtil.copy(srcInputStream, outputStream);
        } catch (IOException e) {
            throw e;
        } finally {
            if (null != outputStream) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The canonical path is what the success toast shows to the user.
        return destFile.getCanonicalPath();
    }


    /**
     * Saves the document to directory specified.
     */
    private void save(String destDirectory) {
        final ShowActivity activity = this.getActivity();
        final ContentResolver cpr = activity.getContentResolver();
        final Intent intent = activity.getIntent();
        final Uri uri = intent.getData();
        // The source bytes come through the content resolver and the activity's document session,
        // not from a file path.
        final RoBinary data = IntentUtils.getRoBinary(cpr, uri, activity.getDocumentSession());
        final String srcFileName = IntentUtils.getFileName(cpr, intent);

        InputStream srcInputStream = data.createInputStream();
        String msg = null;
        try {
            String savedFilePath = SaveToAction.save(srcInputStream, srcFileName, destDirectory);
            srcInputStream.close();
            msg = activity.getString(R.string.show_msg_save_success, savedFilePath);
        } catch (Exception e) {
            e.printStackTrace();
            msg = activity.getString(R.string.show_msg_save_fail) + "\n" + srcFileName + "\n"+ e.getLocalizedMessage();
        }

        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * {@inheritDoc}
     */
    @Override
    protected Intent getInvokingIntent() {
        // A directory chooser titled with the "save to" label is started; its result is read in
        // performOnOK.
        return DirChooserUtils.createIntent(0,
                this.getActivity().getString(R.string.show_label_save_to), 0);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean performOnOK(TFAction.Extras extras) {
        // If no directory is selected and getSelectedDir returns null, the static save rejects it
        // and the failure toast is shown.
        this.save(DirChooserUtils.getSelectedDir(getExtraIntent(extras)));
        return false;
    }

}
