/*
 * Copies the bytes of the open document to a file in a directory the user chose, reading them
 * again from the intent's URI through the activity's session. doIt takes the chosen directory from
 * the result intent and picks a file name that does not clash. saveTo streams the copy and reports
 * the outcome with a toast. What is copied is the source bytes, not the document model held in
 * memory.
 */
package com.tf.thinkdroid.write.viewer.action;

import android.app.Activity;
import android.content.Intent;

import com.tf.io.XFUtil;
import com.tf.io.XFile;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.sg.R;
import com.tf.thinkdroid.write.WriteAction;
import com.tf.thinkdroid.write.WriteActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * "Save As..." action
 */
public class SaveTo extends WriteAction {
    public SaveTo(WriteActivity activity, int id) {
        super(activity, id);
    }

    /**
     * A null file does nothing. The copy uses an 8192-byte buffer; read returns -1 at the end, so
     * a 20000-byte source can take reads of 8192, 8192 and 3616 bytes.
     */
    private void saveTo(XFile selectedFile) {
        if (selectedFile != null) {
            WriteActivity activity = getActivity();
            InputStream input = null;
            input = IntentUtils.getRoBinary(activity.getContentResolver(), activity.getIntent().getData(), activity.getDocumentSession()).createInputStream();
            OutputStream output = null;
            try {
                output = new BufferedOutputStream(XFUtil.getOutputStream(selectedFile), 8192);
                byte[] buf = new byte[8192];
                int len = 0;
                while ((len = input.read(buf)) > -1) {
                    output.write(buf, 0, len);
                }
                // Flushing before the toast means success is reported only once all bytes were
                // written without an IOException.
                output.flush();
                
                getActivity().showToastMessage(String.format(getActivity().getString(R.string.write_msg_saved_as_completed), selectedFile.getCanonicalPath()));
            } catch (IOException e) {
                getActivity().showToastMessage(getActivity().getString(R.string.write_msg_failed));
                e.printStackTrace();
            } finally {
                // Both streams are closed in finally whether the copy succeeded or failed, output
                // first and then input.
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    output = null;
                }
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    input = null;
                }
            }
        }
    }

    @Override
    protected void doIt(Extras extras) {
        // Only an OK result that carries a selected_dir extra leads to a save; a cancel or a
        // missing path does nothing.
        Integer resultCode = getExtraResultCode(extras);
        Intent data = getExtraIntent(extras);
        
        if (resultCode != null && data != null) {
            if (resultCode == Activity.RESULT_OK) {
                String path = data.getStringExtra("selected_dir");
                if (path != null) {
                    // If a file with the document's name already exists there, FileUtils supplies
                    // another file in the same directory, so this step does not overwrite it.
                    XFile selectedFile = new XFile(path + "/" + getActivity().getFileName());
                    if (selectedFile.exists()) {
                        File file = FileUtils.getAlternativeFile(new File(path), getActivity().getFileName());
                        selectedFile = new XFile(file.getAbsolutePath());
                    }
                    
                    if (selectedFile != null) {
                        saveTo(selectedFile);
                    } else {
                        getActivity().showToastMessage(getActivity().getString(R.string.write_msg_failed));
                    }
                }
            }
        }
    }
}
