/*
 * Selects the line holding the caret by asking the root view for the line range at the caret's dot
 * and making that range the selection.
 */
package com.tf.thinkdroid.show.text.action;

import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.Position.Bias;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.text.Range;

/**
 * Selects the line at the caret.
 */
public class SelectLineAction extends ShowEditTextAction {

	public SelectLineAction(ShowActivity activity, int id) {
		super(activity, id);
	}

	@Override
	protected void doIt(TFAction.Extras extras) {
		Range current = getDialog().getRootView().getSelection().current();
		DefaultStyledDocument doc = getDialog().getDocument();
		// The dot's bias travels with the offset because, at a line boundary, one offset can
		// belong to either line.
		Range range = getDialog().getRootView().getLine(current.getDot(), current.getDotBias());
		getDialog().getRootView().getSelection().addRange(range, true);
	}
}
