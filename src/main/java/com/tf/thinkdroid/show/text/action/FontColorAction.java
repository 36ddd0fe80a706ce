/*
 * Applies the selected Integer RGB value as a character colour over the current selection range of
 * the dialog's document.
 */
package com.tf.thinkdroid.show.text.action;

import com.tf.drawing.MSOColor;

import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.text.Range;

/**
 * Sets the colour (the selected RGB value) of the selected text.
 */
public class FontColorAction extends ShowEditTextAction {

	public FontColorAction(ShowActivity activity, int id) {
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
		Object color = TFAction.getExtraSelected(extras);
		if (color instanceof Integer) {
			int rgb = (Integer) color;
			// Only the low 24 bits count: 0x336699 gives red 51, green 102 and blue 153, and any
			// alpha bits are dropped. A selection that is not an Integer changes nothing.
			ShowStyleConstants.setFontColorIndex(attr, new MSOColor(new java.awt.Color((rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF)));
			doc.setCharacterAttributes(start, length, attr, false);
		}
	}
}
