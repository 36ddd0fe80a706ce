/*
 * Works out which formatting applies to newly typed text at the caret. Each query first checks the
 * root view's pending input attributes. Only when that attribute is not defined there does it read
 * the character element that getInputContextContent picks from the current selection. Pending
 * input attributes therefore take precedence over the document's stored formatting.
 */
package com.tf.thinkdroid.show.text;

import com.tf.show.doc.text.AttributeSet;
import com.tf.show.doc.text.Element;
import com.tf.show.doc.text.ShowStyleConstants;

public final class InputContextResolver {

	public static long getFontColorIndex(RootView rootView) {
		AttributeSet currentAttrs = rootView.getInputAttributes();
		if(currentAttrs.isDefined(ShowStyleConstants.FontColorIndex)){
			return ((Long)currentAttrs.getAttribute(ShowStyleConstants.FontColorIndex)).longValue();
		}
		
		// Fallback: the document's color index for the context character, unwrapped with
		// getData().
		return ShowStyleConstants.getFontColorIndex(getInputContextContent(rootView).getAttributes()).getData();
	}
	
	public static int getFontSize(RootView rootView) {
		AttributeSet currentAttrs = rootView.getInputAttributes();
		
		if(currentAttrs.isDefined(ShowStyleConstants.FontSize)){
			return ((Integer)currentAttrs.getAttribute(ShowStyleConstants.FontSize)).intValue();
		}
		
		// The pending value is stored as an Integer, while the document's font size is rounded to
		// the nearest whole number, so 10.5 becomes 11.
		return Math.round(ShowStyleConstants.getFontSize(getInputContextContent(rootView).getAttributes()));
	}

	/**
	 * Picks the character whose formatting new input inherits. A selection starting at 3 uses the
	 * character at 3. A caret at 5 in a paragraph starting at 0 uses the character at 4. A caret
	 * at a paragraph start such as 10 keeps 10, its first character.
	 */
	public static Element getInputContextContent(RootView rootView) {
		Range range = rootView.getSelection().current();
		int offset = range.getStartOffset();
		Element pa = rootView.getDocument().getParagraphElement(offset);
		// Without a selection, use the character before the caret unless it is at the paragraph start
		if (!range.isSelection() && pa.getStartOffset() != offset) {
			offset--;
		}
		
		// The lookup uses the possibly decremented offset, so typing after a word continues that
		// word's style.
		return rootView.getDocument().getCharacterElement(offset);
	}

	public static boolean isBold(RootView rootView) {
		AttributeSet currentAttrs = rootView.getInputAttributes();
		if(currentAttrs.isDefined(ShowStyleConstants.Bold)){
			return (Boolean)currentAttrs.getAttribute(ShowStyleConstants.Bold);
		}
		
		return ShowStyleConstants.isBold(getInputContextContent(rootView).getAttributes());
	}

	public static boolean isItalic(RootView rootView) {
		AttributeSet currentAttrs = rootView.getInputAttributes();
		if(currentAttrs.isDefined(ShowStyleConstants.Italic)){
			return (Boolean)currentAttrs.getAttribute(ShowStyleConstants.Italic);
		}
		
		return ShowStyleConstants.isItalic(getInputContextContent(rootView).getAttributes());
	}
	
	public static boolean isSubscript(RootView rootView) {
		AttributeSet currentAttrs = rootView.getInputAttributes();
		if(currentAttrs.isDefined(ShowStyleConstants.Subscript)){
			return (Boolean)currentAttrs.getAttribute(ShowStyleConstants.Subscript);
		}
		
		return ShowStyleConstants.isSubscript(getInputContextContent(rootView).getAttributes());
	}
	
	public static boolean isSuperscript(RootView rootView) {
		AttributeSet currentAttrs = rootView.getInputAttributes();
		if(currentAttrs.isDefined(ShowStyleConstants.Superscript)){
			return (Boolean)currentAttrs.getAttribute(ShowStyleConstants.Superscript);
		}
		
		return ShowStyleConstants.isSuperscript(getInputContextContent(rootView).getAttributes());
	}
}
