/*
 * Selects the word around the current selection, as computed by the range's getWordRange against
 * the dialog's document, and makes it the new selection.
 */
package com.tf.thinkdroid.show.text.action;

import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.Position.Bias;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.text.Range;

/**
 * Selects the word at the caret.
 */
public class SelectWordAction extends ShowEditTextAction {

	public SelectWordAction(ShowActivity activity, int id) {
		super(activity, id);
	}

	@Override
	protected void doIt(TFAction.Extras extras) {
		Range current = getDialog().getRootView().getSelection().current();
		DefaultStyledDocument doc = getDialog().getDocument();
		// The current range and the document are the only inputs; the extras are not read.
		Range range = current.getWordRange(doc);
		getDialog().getRootView().getSelection().addRange(range, true);
	}
}
