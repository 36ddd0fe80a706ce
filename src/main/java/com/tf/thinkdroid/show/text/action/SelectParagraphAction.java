/*
 * Selects the paragraph element that contains the caret's dot, replacing the current selection.
 */
package com.tf.thinkdroid.show.text.action;

import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.Position.Bias;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.text.Range;
import com.tf.show.doc.text.Element;

/**
 * Selects the paragraph at the caret, without its paragraph break.
 */
public class SelectParagraphAction extends ShowEditTextAction {

	public SelectParagraphAction(ShowActivity activity, int id) {
		super(activity, id);
	}

	@Override
	protected void doIt(TFAction.Extras extras) {
		Range current = getDialog().getRootView().getSelection().current();
		DefaultStyledDocument doc = getDialog().getDocument();
		Element paragraph = doc.getParagraphElement(current.getDot());
		// The end stops one short of the element's end offset to leave out its final break
		// character: a paragraph spanning 10 to 21 is selected as 10 to 20.
		Range range = new Range(paragraph.getStartOffset(), Bias.Forward, paragraph.getEndOffset() - 1, Bias.Backward);
		getDialog().getRootView().getSelection().addRange(range, true);
	}
}
