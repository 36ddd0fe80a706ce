/*
 * Applies the font size carried in the action's extras to the current selection of the edit
 * dialog's document, writing an attribute set that holds only the size.
 */
package com.tf.thinkdroid.show.text.action;


import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.text.Range;

/**
 * Sets the size (the selected points) of the selected text.
 */
public class FontSizeAction extends ShowEditTextAction {

	public FontSizeAction(ShowActivity activity, int id) {
		super(activity, id);
	}

	@Override
	protected void doIt(TFAction.Extras extras) {
		Range range = getDialog().getRootView().getSelection().current();
		DefaultStyledDocument doc = getDialog().getDocument();
		int start = range.getStartOffset();
		// An empty selection still gets length 1, so a caret at offset 5 restyles the one
		// character at 5.
		int length = Math.max(1, range.getEndOffset() - start);
		SimpleAttributeSet attr = new SimpleAttributeSet();
		Object size = TFAction.getExtraSelected(extras);
		// A missing or non-numeric extra leaves the text unchanged; an Integer 12 becomes the
		// float size 12.0.
		if (size instanceof Number) {
			ShowStyleConstants.setFontSize(attr, ((Number) size).floatValue());
			doc.setCharacterAttributes(start, length, attr, false);
		}
	}
}
