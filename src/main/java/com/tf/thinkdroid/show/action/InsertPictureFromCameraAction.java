/*
 * Inserts a photo taken with the camera onto the active slide. getInvokingIntent must run first:
 * it creates a temp file in the document session, keeps it in imageBinary and asks the camera to
 * write to that file. insertShape later reads the same file and ignores the result intent.
 * Pictures that fail the size check are refused with a message dialog.
 */
package com.tf.thinkdroid.show.action;

import android.content.Intent;
import android.net.Uri;

import com.tf.drawing.IShape;
import com.tf.thinkdroid.common.util.ActionUtils;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.drawing.edit.InsertionUtils;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ShowLogger;
import com.seltatec.io.FileRoBinary;
import com.seltatec.io.RoBinary;

import java.io.File;

public class InsertPictureFromCameraAction extends InsertShapeAction {
    
    /**
     * Set by getInvokingIntent and read by insertShape; it refers to the file the camera fills.
     */
    private FileRoBinary imageBinary;
    
    public InsertPictureFromCameraAction(ShowActivity act, int id) {
        super(act, id);
    }

    @Override
    protected Intent getInvokingIntent() {
        final ShowActivity app = getActivity();
        final File file = app.getDocumentSession().createTempFile();

        imageBinary = RoBinary.createFileRoBinary(file);
        
        return IntentUtils.createForCamera(file);
    }

    @Override
    protected IShape insertShape(Intent resultIntent) {
        ShowActivity act = getActivity();
        
        Uri uri = Uri.fromFile(imageBinary.getFile());
        ShowLogger.d("URI of the picture: " + uri);
        
        FileRoBinary image = null;
        // An image that fails the size check is refused with a message dialog, and null is
        // returned.
        if (ActionUtils.isValidSizeForInsertion(act, uri)) {
            try {
                image = imageBinary;
                
                return InsertionUtils.insertPicture(act.getCore().getActiveSlide(), image);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ActionUtils.showMessageDialog(act, 1);
        }
        
        return null;
    }
}
