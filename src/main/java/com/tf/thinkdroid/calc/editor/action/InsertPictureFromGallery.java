/*
 * Inserts a picture that the user picks with the device's image picker. doIt starts the request
 * through requestInsert, and createRequestIntent supplies the pick intent. insert receives the
 * pick, reads the image into a binary of the document session, and hands the image's pixel size to
 * the size dialog.
 */
package com.tf.thinkdroid.calc.editor.action;

import android.content.Intent;
import android.net.Uri;

import com.seltatec.io.RoBinary;
import com.tf.common.imageutil.TFPicture;
import com.tf.common.imageutil.util.TFImageFormatManager;
import com.tf.thinkdroid.calc.editor.CalcEditorActivity;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.util.ActionUtils;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.sg.R;

import java.io.IOException;
import java.io.InputStream;

public class InsertPictureFromGallery extends AbstractInsertBitmap
{

    public InsertPictureFromGallery(TFActivity activity, int actionId)
    {
        super(activity, actionId);
    }

    @Override
    protected void doIt(TFAction.Extras extras)
    {
        requestInsert(R.id.calc_action_insert_picture_from_gallery, R.string.calc_request_insert_picture);
    }

    @Override
    protected Intent createRequestIntent()
    {
        return IntentUtils.createForPickImage();
    }

    /**
     * Reads the picked picture (too large ones are refused with a message) and asks its size.
     */
    @Override
    protected void insert(Intent result)
    {
        CalcEditorActivity activity = getActivity();
        // A cancelled pick can return a null intent or one without data, and either case ends
        // quietly.
        Uri uri = result != null ? result.getData() : null;
        if (uri == null) {
            return;
        }
        // The size check runs before anything is read, so a file that is too large is never
        // loaded; code 1 selects the message that is shown.
        if (!ActionUtils.isValidSizeForInsertion(activity, uri)) {
            ActionUtils.showMessageDialog(activity, 1);
            return;
        }
        try {
            InputStream in = activity.getContentResolver().openInputStream(uri);
            RoBinary image;
            try {
                image = RoBinary.createRoBinary(activity.getDocumentSession(), in);
            } finally {
                in.close();
            }
            // The format type is detected from the image bytes, which lets TFPicture report the
            // width and height.
            TFPicture picture = new TFPicture(image, TFImageFormatManager.getImageFormatType(image));
            showSizeDialog(picture.getWidth(), picture.getHeight(), image);
        } catch (IOException e) {
            activity.makeToast(R.string.calc_msg_failed, true);
        }
    }
}
