/*
 * Opens EditTextDialog on the text document of the active shape. With no active shape, or a shape
 * without text, nothing happens. It always returns false and never calls markModified here.
 */
package com.tf.thinkdroid.show.action;

import com.tf.drawing.IShape;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.TextDocumentUtilities;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.text.EditTextDialog;

/**
 * Opens the text editor on the text of the selected shape.
 */
public class EditTextAction extends ShowAction {

	public EditTextAction(ShowActivity activity, int actionId) {
		super(activity, actionId);
	}

	@Override
	protected boolean perform(TFAction.Extras extras) {
		IShape shape = getActivity().getActiveShape();
		DefaultStyledDocument doc = shape != null ? TextDocumentUtilities.getTextDoc(shape) : null;
		if (doc != null) {
			EditTextDialog.show(getActivity(), doc);
		}
		return false;
	}
}
