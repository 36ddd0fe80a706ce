/*
 * Connects an input method to a TFTextView. BaseInputConnection's text edits go to the view's
 * editable returned by getEditable. Batch edits, completions, context-menu and editor actions,
 * private commands and text extraction are forwarded to the view. Multi-step calls are wrapped in
 * beginBatchEdit/endBatchEdit on the view.
 */
package com.tf.thinkdroid.common.text;

import android.os.Bundle;
import android.text.Editable;
import android.text.method.KeyListener;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;

public class TFInputConnection extends BaseInputConnection {
	final private TFTextView mTextView;

	public TFInputConnection(TFTextView textview) {
		// true marks this connection as a full editor to BaseInputConnection.
		super(textview, true);
		mTextView = textview;
	}

	public boolean beginBatchEdit() {
		mTextView.beginBatchEdit();
		return true;
	}

	/**
	 * Returns false only when the view has no editable; with no KeyListener it still returns true.
	 */
	public boolean clearMetaKeyStates(int states) {
		final Editable content = getEditable();
		if (content == null) {
			return false;
		}
		
		KeyListener kl = mTextView.getKeyListener();
		if (kl != null) {
			try {
				kl.clearMetaKeyState(mTextView, content, states);
			} catch (AbstractMethodError e) {
				// This is an old listener that doesn't implement the new method.
			}
		}
		
		return true;
	}

	/**
	 * The batch lets the view treat the completion as one edit.
	 */
	public boolean commitCompletion(CompletionInfo text) {
		mTextView.beginBatchEdit();
		mTextView.onCommitCompletion(text);
		mTextView.endBatchEdit();
		return true;
	}

	public boolean commitText(CharSequence text, int newCursorPosition) {
		if (mTextView == null)
			return false;
		return super.commitText(text, newCursorPosition);
	}

	public boolean endBatchEdit() {
		mTextView.endBatchEdit();
		return true;
	}

	public Editable getEditable() {
		if( mTextView != null )
			return mTextView.getEditableText();
		return null;
	}

	/**
	 * Returns null when there is no view or extraction fails; with GET_EXTRACTED_TEXT_MONITOR set,
	 * the request is also passed to setExtracting.
	 */
	public ExtractedText getExtractedText(ExtractedTextRequest request, int flags) {
		if( mTextView != null ) {
			final ExtractedText et = new ExtractedText();
			if( mTextView.extractText(request, et) ) {
				if( (flags & GET_EXTRACTED_TEXT_MONITOR) != 0 ) {
					mTextView.setExtracting(request);
				}
				return et;
			}
		}
		return null;
	}

	public boolean performContextMenuAction(int id) {
		mTextView.beginBatchEdit();
		mTextView.onTextContextMenuItem(id);
		mTextView.endBatchEdit();
		return true;
	}

	public boolean performEditorAction(int actionCode) {
		mTextView.onEditorAction(actionCode);
		return true;
	}

	public boolean performPrivateCommand(String action, Bundle data) {
		mTextView.onPrivateIMECommand(action, data);
		return true;
	}

	/**
	 * Adds the view's extracted start offset to both ends: with offset 100, (3, 5) selects
	 * 103..105. It returns true even when there is no view.
	 */
	public boolean setSelection(int start, int end) {
		if( mTextView != null )
			super.setSelection(mTextView.getExtractedStartOffset() + start, mTextView.getExtractedStartOffset() + end);
		return true;
	}
}
