/*
 * Reads the selected Integer alignment and applies it as a paragraph attribute over the current
 * selection range of the dialog's document.
 */
package com.tf.thinkdroid.show.text.action;


import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.text.Range;

/**
 * Sets the alignment (the selected value) of the selected paragraphs.
 */
public class AlignAction extends ShowEditTextAction {

	public AlignAction(ShowActivity activity, int id) {
		super(activity, id);
	}

	@Override
	protected void doIt(TFAction.Extras extras) {
		Range range = getDialog().getRootView().getSelection().current();
		DefaultStyledDocument doc = getDialog().getDocument();
		int start = range.getStartOffset();
		// The length is at least one, so a caret with no selection, such as start 5 and end 5,
		// still gives a range of one at the caret.
		int length = Math.max(1, range.getEndOffset() - start);
		SimpleAttributeSet attr = new SimpleAttributeSet();
		Object alignment = TFAction.getExtraSelected(extras);
		// A selection that is not an Integer leaves the text unchanged.
		if (alignment instanceof Integer) {
			ShowStyleConstants.setAlignment(attr, (Integer) alignment);
			doc.setParagraphAttributes(start, length, attr, false);
		}
	}
}
