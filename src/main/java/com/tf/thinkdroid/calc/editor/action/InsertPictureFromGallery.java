package com.tf.thinkdroid.calc.editor.action;

import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.sg.R;

public class InsertPictureFromGallery extends AbstractInsertBitmap
{

    /**
     * Starts the base insert flow with the gallery action id and its prompt text.
     */
    @Override
    protected void doIt(TFAction.Extras extras)
    {
        requestInsert(R.id.calc_action_insert_picture_from_gallery, R.string.calc_request_insert_picture);
    }
    
}
