/*
 * Raises the outline level of the paragraphs touched by the edit dialog's selection, using the
 * level of the paragraph at the selection start as the base.
 */
package com.tf.thinkdroid.show.text.action;


import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.text.Range;

/**
 * Moves the selected paragraphs one outline level down (at most level 4).
 */
public class IncreaseIndentAction extends ShowEditTextAction {

	public IncreaseIndentAction(ShowActivity activity, int id) {
		super(activity, id);
	}

	@Override
	protected void doIt(TFAction.Extras extras) {
		Range range = getDialog().getRootView().getSelection().current();
		DefaultStyledDocument doc = getDialog().getDocument();
		int start = range.getStartOffset();
		int length = Math.max(1, range.getEndOffset() - start);
		SimpleAttributeSet attr = new SimpleAttributeSet();
		// Every selected paragraph gets that one level plus one, capped at 4: a first paragraph at
		// level 2 puts all of them at 3, and level 4 stays 4.
		ShowStyleConstants.setLevel(attr, Math.min(4, ShowStyleConstants.getLevel(doc.getParagraphElement(start).getAttributes()) + 1));
		doc.setParagraphAttributes(start, length, attr, false);
	}
}
