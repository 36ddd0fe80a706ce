/*
 * Starts the camera through the superclass request, with the photo going to a new temporary file
 * of the document session. When the camera returns, the file's size is checked, its picture is
 * read, and the width and height go to the size dialog.
 */
package com.tf.thinkdroid.calc.editor.action;

import android.content.Intent;
import android.net.Uri;

import com.seltatec.io.FileRoBinary;
import com.seltatec.io.RoBinary;
import com.tf.common.imageutil.TFPicture;
import com.tf.common.imageutil.util.TFImageFormatManager;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.util.ActionUtils;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.sg.R;

/**
 * Picture insert from the camera, built on AbstractInsertBitmap: the camera writes the photo into
 * a temporary file of the document session, which is read when it returns.
 */
public class InsertPictureFromCamera extends AbstractInsertBitmap {

	/**
	 * Set by createRequestIntent and read by insert, so it links each request to its result.
	 */
	private FileRoBinary image;

	public InsertPictureFromCamera(TFActivity activity, int actionId) {
		super(activity, actionId);
	}

	@Override
    protected void doIt(TFAction.Extras extra) {
		requestInsert(R.id.calc_action_insert_picture_from_camera, R.string.calc_button_insert_pic_camera);
    }

	@Override
	protected Intent createRequestIntent() {
		// Each request makes a new temporary file, replacing the file of any earlier request.
		image = RoBinary.createFileRoBinary(getActivity().getDocumentSession().createTempFile());
		return IntentUtils.createForCamera(image.getFile());
	}

	@Override
	protected void insert(Intent result) {
		// Null when no request has been made by this instance.
		if (image == null) {
			return;
		}
		if (!ActionUtils.isValidSizeForInsertion(getActivity(), Uri.fromFile(image.getFile()))) {
			ActionUtils.showMessageDialog(getActivity(), 1);
			// Too-large pictures stop here, before any decoding.
			return;
		}
		TFPicture picture = new TFPicture(image, TFImageFormatManager.getImageFormatType(image));
		// The picture is decoded only for its dimensions; the same file is passed on to the size
		// dialog.
		showSizeDialog(picture.getWidth(), picture.getHeight(), image);
	}
}
