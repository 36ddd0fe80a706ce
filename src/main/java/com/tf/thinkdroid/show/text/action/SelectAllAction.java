/*
 * Replaces the edit dialog's selection with one range that covers the whole document.
 */
package com.tf.thinkdroid.show.text.action;

import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.Position.Bias;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.text.Range;

/**
 * Selects all the text.
 */
public class SelectAllAction extends ShowEditTextAction {

	public SelectAllAction(ShowActivity activity, int id) {
		super(activity, id);
	}

	@Override
	protected void doIt(TFAction.Extras extras) {
		Range current = getDialog().getRootView().getSelection().current();
		DefaultStyledDocument doc = getDialog().getDocument();
		// The start is biased forward and the end backward, each toward the text it bounds; a
		// 40-character document gives the range 0 to 40.
		Range range = new Range(0, Bias.Forward, doc.getLength(), Bias.Backward);
		getDialog().getRootView().getSelection().addRange(range, true);
	}
}
