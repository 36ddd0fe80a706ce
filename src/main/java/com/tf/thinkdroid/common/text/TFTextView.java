package com.tf.thinkdroid.common.text;

import android.content.Context;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * The editable text view that the document views extend: they measure and draw the document
 * themselves, and give the input method their own Editable through the spannable and editable
 * factories.
 */
public class TFTextView extends EditText {

	/** the input method's request for extracted text, while it follows the text */
	private ExtractedTextRequest mExtracting;

	public TFTextView(Context context) {
		super(context);
	}

	/**
	 * Remembers the input method's request, so that later changes of the text reach it through
	 * updateExtractedText.
	 */
	public void setExtracting(ExtractedTextRequest request) {
		mExtracting = request;
	}

	/**
	 * Hands changed extracted text to the input method that asked to follow it.
	 */
	public void updateExtractedText(ExtractedText text) {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (mExtracting != null && imm != null && imm.isActive(this)) {
			imm.updateExtractedText(this, mExtracting.token, text);
		}
	}
}
