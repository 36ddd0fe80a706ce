/*
 * Pastes clipboard text at the caret, first removing any selected text. Text that ClipboardUtils
 * recognises as this program's own copy is split into runs. Each run's TextAppearanceSpan and
 * script spans are turned back into a SimpleAttributeSet, reversing CopyAction's encoding, and the
 * run is inserted at its offset. Any other text goes in as one string with null attributes. The
 * caret is finally placed just after the pasted text.
 */
package com.tf.thinkdroid.show.text.action;

import android.content.Context;
import android.graphics.Typeface;
import android.text.ClipboardManager;
import android.text.Spanned;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TextAppearanceSpan;

import com.tf.awt.Color;
import com.tf.drawing.MSOColor;
import com.tf.drawing.util.DrawingUtil;
import com.tf.show.doc.text.MutableAttributeSet;
import com.tf.show.doc.text.Position;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.common.text.TFSpannableStringBuilder;
import com.tf.thinkdroid.common.util.ClipboardUtils;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.text.Range;
import com.tf.thinkdroid.show.text.Selection;

import java.util.List;

public class PasteAction extends ShowEditTextAction {
	private static final int[] EMPTY_STATE = new int[] {};

	public PasteAction(ShowActivity activity, int id) {
		super(activity, id);
	}

	/** insert text to doc */
	private void insertText(String text, MutableAttributeSet attr, int offset) {
		// Input attributes are set before the replace so the inserted characters take them;
		// replace is called with executeChange false.
		getDialog().getRootView().setInputAttributes(attr);
			
		((TFSpannableStringBuilder)getDialog().getRootView().getEditableText()).replace(false,
				offset, offset, text, 0, text.length());
	}
	
	
	/** remove text from doc */
	private void removeText(int start, int end) {
		((TFSpannableStringBuilder)getDialog().getRootView().getEditableText()).replace(false, start, end, "", 0, 0);
	}
	
	
	@Override
	protected void doIt(TFAction.Extras extras) {
		ClipboardManager clipboard = (ClipboardManager) getDialog()
				.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
		if (clipboard.hasText()) {
			Selection selection = getDialog().getRootView().getSelection();

			Range current = selection.current();
			if (current == null) {
				return;
			}
			CharSequence t = clipboard.getText();

			// Captured before the selection is removed; after removal the pasted text goes in at
			// this offset.
			int start = current.getStartOffset();

			if (current != null && current.isSelection()) {
				removeText(current.getStartOffset(), current.getEndOffset());
			}

			if (ClipboardUtils.isTFClipboardText(t)) {
				Spanned text = (Spanned) t;
				List<ClipboardUtils.Run> runs = ClipboardUtils.createRunBreak(text);
				// Runs are inserted in order, so each earlier run already fills the offsets before
				// the next one's start.
				for (ClipboardUtils.Run run : runs) {
					TextAppearanceSpan span = run.getSpan();
					int rstart = run.getStart();
					int rend = run.getEnd();
					SimpleAttributeSet attr = new SimpleAttributeSet();
					// A run without a TextAppearanceSpan is inserted with an empty attribute set.
					if(span != null) {
						ShowStyleConstants.setFontSize(attr, span.getTextSize());
                        ShowStyleConstants.setBold(attr, (span.getTextStyle() & Typeface.BOLD) != 0);
						ShowStyleConstants.setItalic(attr, (span.getTextStyle() & Typeface.ITALIC) != 0);
						// extended style bits for shadow and emboss
						ShowStyleConstants.setShadow(attr, (span.getTextStyle() & 0x1000000) != 0);
						ShowStyleConstants.setEmboss(attr, (span.getTextStyle() & 0x2000000) != 0);
			            // The color for the empty state is used, with black as the fallback.
			            int colorForState = span.getTextColor().getColorForState(EMPTY_STATE, Color.BLACK.getRGB());
						ShowStyleConstants.setFontColorIndex(attr, new MSOColor(new java.awt.Color(colorForState)));
						if(text.getSpans(rstart, rend, SuperscriptSpan.class).length != 0) {
							ShowStyleConstants.setSuperscript(attr, true);
							// Superscript is stored as script percent 30 and subscript as -25; the
							// script spans carry no amount of their own.
							ShowStyleConstants.setScriptPercent(attr, 30);
						} else if(text.getSpans(rstart, rend, SubscriptSpan.class).length != 0) {
							ShowStyleConstants.setSubscript(attr, true);
							ShowStyleConstants.setScriptPercent(attr, -25);
						}
					}
					// Each run lands at start plus its offset in the clipboard text; with start
					// 12, a run from 4 to 9 goes in at 16.
					insertText(text.subSequence(rstart, rend).toString(), attr, start + rstart);
				}
			} else
				insertText(t.toString(), null, current.getStartOffset());

			// The caret ends just past the pasted text: start 12 and a 7-character paste put it at
			// 19.
			Range range = new Range(start + t.length(), Position.Bias.Forward, start
					+ t.length(), Position.Bias.Forward);
			selection.addRange(range, true);
		}
	}

}
