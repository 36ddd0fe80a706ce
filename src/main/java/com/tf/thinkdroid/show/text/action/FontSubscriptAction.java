/*
 * Toggles subscript on the edit dialog's current selection, taking the new state from the first
 * selected character and applying it to the whole span.
 */
package com.tf.thinkdroid.show.text.action;


import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.text.Range;

/**
 * Turns subscript on or off for the selected text.
 */
public class FontSubscriptAction extends ShowEditTextAction {

	public FontSubscriptAction(ShowActivity activity, int id) {
		super(activity, id);
	}

	@Override
	protected void doIt(TFAction.Extras extras) {
		Range range = getDialog().getRootView().getSelection().current();
		DefaultStyledDocument doc = getDialog().getDocument();
		int start = range.getStartOffset();
		// A caret with no selection still toggles the one character at its offset.
		int length = Math.max(1, range.getEndOffset() - start);
		SimpleAttributeSet attr = new SimpleAttributeSet();
		// If the first character is subscript, the whole span becomes plain; if it is not, the
		// whole span becomes subscript.
		ShowStyleConstants.setSubscript(attr, !ShowStyleConstants.isSubscript(doc.getCharacterElement(start).getAttributes()));
		doc.setCharacterAttributes(start, length, attr, false);
	}
}
