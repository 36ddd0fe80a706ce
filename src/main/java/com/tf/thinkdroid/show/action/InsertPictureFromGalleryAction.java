/*
 * Inserts a picture chosen from the gallery onto the active slide. getInvokingIntent asks for an
 * image pick, and insertShape takes the URI from the result, checks its size and streams the
 * content into a new picture shape through the document session.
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

import java.io.IOException;
import java.io.InputStream;

public class InsertPictureFromGalleryAction extends InsertShapeAction {
    
    public InsertPictureFromGalleryAction(ShowActivity act, int id) {
        super(act, id);
    }

    @Override
    protected Intent getInvokingIntent() {
        return IntentUtils.createForPickImage();
    }

    @Override
    protected IShape insertShape(Intent resultIntent) {
        ShowActivity act = getActivity();
        
        Uri uri = resultIntent.getData();
        ShowLogger.d("URI of the picture: " + uri);
        
        // A null URI is logged, and nothing is inserted.
        if (uri != null) {
            InputStream is = null;
            // An image that fails the size check is refused with a message dialog instead of being
            // opened.
            if (ActionUtils.isValidSizeForInsertion(act, uri)) {
                try {
                    is = act.getContentResolver().openInputStream(uri);
                    // On success the open stream is handed over and not closed here; only the
                    // failure path below closes it.
                    return InsertionUtils.insertPicture(act.getCore().getActiveSlide(), is,
                            act.getDocumentSession());
                } catch (Exception e) {
                    e.printStackTrace();
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            } else {
                ActionUtils.showMessageDialog(act, 1);
            }
        } else {
            ShowLogger.d("Failed to insert picture. Returned URI of the picture is null.");
        }
        
        return null;
    }

}
