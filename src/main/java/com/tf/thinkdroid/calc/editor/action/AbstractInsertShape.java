package com.tf.thinkdroid.calc.editor.action;

import android.app.Activity;
import android.content.Intent;

import com.seltatec.io.RoBinary;
import com.tf.common.imageutil.TFPicture;
import com.tf.common.imageutil.util.TFImageFormatManager;
import com.tf.cvcalc.base.util.CVUnitConverter;
import com.tf.cvcalc.doc.CVSelection;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.IShape;
import com.tf.thinkdroid.calc.editor.CalcEditorAction;
import com.tf.thinkdroid.calc.editor.CalcEditorActivity;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * Abstract base of the actions that insert a shape made by another screen (picture picker,
 * camera, scribble pad): the screen's result comes back to {@link #onResult}.
 */
public abstract class AbstractInsertShape extends CalcEditorAction {

	/** the title of the request, shown by the dialogs that follow it */
	protected int titleId;

	protected AbstractInsertShape(TFActivity activity, int actionId) {
		super(activity, actionId);
	}

	/** The intent of the screen that makes the shape. */
	protected abstract Intent createRequestIntent();

	/** Makes and inserts the shape from the screen's result. */
	protected abstract void insert(Intent result);

	/**
	 * Starts the screen; its result comes back through the activity under the request code.
	 */
	protected void requestInsert(int requestCode, int titleId) {
		this.titleId = titleId;
		getActivity().startActivityForResult(createRequestIntent(), requestCode);
	}

	public void onResult(int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			insert(data);
		}
	}

	/**
	 * Adds a picture shape of the image, width x height pixels, with its top left corner at the
	 * active cell of the current sheet.
	 */
	protected IShape insertPicture(RoBinary image, int width, int height) {
		CalcEditorActivity activity = getActivity();
		CVSheet sheet = activity.getEditorBookView().getCurrentSheet();
		CVSelection selection = sheet.getSelection();
		TFPicture picture = new TFPicture(image, TFImageFormatManager.getImageFormatType(image));
		IShape shape = sheet.create(75, true, false);
		BlipFormat blip = new BlipFormat();
		blip.setImageIndex(sheet.getDrawingGroupContainer().getBlipStore().addImage(picture));
		shape.setBlipFormat(blip);
		shape.setLockAspectRatio(true);
		shape.setBounds(sheet.createClientBounds(selection.getActiveRow(), 0, selection.getActiveCol(), 0,
				(int) CVUnitConverter.pixelToTwip(width), (int) CVUnitConverter.pixelToTwip(height)));
		sheet.getShapeList().add(shape);
		activity.setModified(true);
		return shape;
	}
}
