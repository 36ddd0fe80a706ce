package com.tf.thinkdroid.common.text;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.KeyListener;
import android.text.method.TextKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

/**
 * The base of the document views that take text input (the write and show root views): it keeps
 * the text buffer, made by the installed editable or spannable factory, its selection, the key
 * listener and the input method connection (TFInputConnection). Drawing is the subclasses' work.
 */
public class TFTextView extends View {

	/**
	 * Chosen in setText: EDITABLE wraps the text with the editable factory, SPANNABLE with the
	 * spannable factory, and NORMAL keeps the text object as given.
	 */
	public enum BufferType {
		NORMAL, SPANNABLE, EDITABLE
	}

	private CharSequence mText = "";
	private BufferType mBufferType = BufferType.NORMAL;
	private Editable.Factory mEditableFactory = Editable.Factory.getInstance();
	private Spannable.Factory mSpannableFactory = Spannable.Factory.getInstance();
	private KeyListener mInput;
	private int mInputType = InputType.TYPE_NULL;
	private int mImeOptions = EditorInfo.IME_NULL;
	private int mHighlightColor = 0x6633B5E5;
	/**
	 * Depth of nested beginBatchEdit calls; the extracted text is sent only when it drops back to
	 * 0.
	 */
	private int mBatchEditNesting;
	/**
	 * The input method's request to follow the text; null when none has asked.
	 */
	private ExtractedTextRequest mExtracting;
	private int mExtractedStartOffset;

	/**
	 * Makes an editable view with a text key listener and focusable state when getDefaultEditable
	 * says so. setText("") then builds the empty buffer of the chosen type.
	 */
	public TFTextView(Context context) {
		super(context);
		// Called from the constructor, so an override runs before the subclass's own fields are
		// set and must not rely on them.
		if (getDefaultEditable()) {
			mBufferType = BufferType.EDITABLE;
			mInput = TextKeyListener.getInstance();
			mInputType = InputType.TYPE_CLASS_TEXT;
			setFocusable(true);
			setFocusableInTouchMode(true);
		}
		setText("");
	}

	/**
	 * @return true when the text is editable by default
	 */
	protected boolean getDefaultEditable() {
		return false;
	}

	/**
	 * Sets the factory of the editable text and makes the text again with it.
	 */
	public void setEditableFactory(Editable.Factory factory) {
		mEditableFactory = factory;
		// Rebuilds the current text with the new factory.
		setText(mText);
	}

	/**
	 * Sets the factory of the spannable text and makes the text again with it.
	 */
	public void setSpannableFactory(Spannable.Factory factory) {
		mSpannableFactory = factory;
		setText(mText);
	}

	public final void setText(CharSequence text) {
		setText(text, mBufferType);
	}

	public void setText(CharSequence text, BufferType type) {
		if (text == null) {
			text = "";
		}
		// A key listener forces an editable buffer. For example, setText(text, NORMAL) with a
		// listener set still yields EDITABLE.
		if (type == BufferType.EDITABLE || mInput != null) {
			mText = mEditableFactory.newEditable(text);
			type = BufferType.EDITABLE;
		} else if (type == BufferType.SPANNABLE) {
			mText = mSpannableFactory.newSpannable(text);
		} else {
			mText = text;
		}
		mBufferType = type;
		invalidate();
	}

	public CharSequence getText() {
		return mText;
	}

	/**
	 * @return the text when it is editable, else null
	 */
	public Editable getEditableText() {
		return (mText instanceof Editable) ? (Editable) mText : null;
	}

	public int getSelectionStart() {
		// Selection returns -1 when the text holds no selection span, as in plain NORMAL text.
		return Selection.getSelectionStart(mText);
	}

	public int getSelectionEnd() {
		return Selection.getSelectionEnd(mText);
	}

	public KeyListener getKeyListener() {
		return mInput;
	}

	public void setKeyListener(KeyListener input) {
		mInput = input;
		// Installing a listener turns a non-editable text editable; setting null leaves the
		// current buffer as it is.
		if (input != null && !(mText instanceof Editable)) {
			setText(mText);
		}
	}

	public int getInputType() {
		return mInputType;
	}

	public void setInputType(int type) {
		mInputType = type;
	}

	public int getImeOptions() {
		return mImeOptions;
	}

	public void setImeOptions(int imeOptions) {
		mImeOptions = imeOptions;
	}

	public int getHighlightColor() {
		return mHighlightColor;
	}

	public void setHighlightColor(int color) {
		mHighlightColor = color;
		invalidate();
	}

	/**
	 * @return true when the caret is to be drawn
	 */
	public boolean isCaretPaintable() {
		// The caret is shown exactly while the view has focus.
		return isFocused();
	}

	public void beginBatchEdit() {
		mBatchEditNesting++;
	}

	/**
	 * Ends a batch of edits; after the outermost one, a monitoring input method is told of the
	 * text.
	 */
	public void endBatchEdit() {
		// An end without a matching begin is ignored. For example, at nesting 2, the first end
		// only decrements to 1 and the second one sends the text.
		if (mBatchEditNesting > 0 && --mBatchEditNesting == 0 && mExtracting != null) {
			// extractText hands the text on through updateExtractedText.
			extractText(mExtracting, new ExtractedText());
		}
	}

	public void onCommitCompletion(CompletionInfo text) {
	}

	public void onEditorAction(int actionCode) {
	}

	public boolean onPrivateIMECommand(String action, Bundle data) {
		return false;
	}

	/**
	 * Runs the input method's context menu commands: select all, cut, copy and paste.
	 */
	public boolean onTextContextMenuItem(int id) {
		Editable text = getEditableText();
		if (text == null) {
			return false;
		}
		// Negative selection ends clamp to 0, and a reversed selection is put in order: start 5
		// and end 2 give min 2 and max 5.
		int min = Math.max(0, Math.min(getSelectionStart(), getSelectionEnd()));
		int max = Math.max(0, Math.max(getSelectionStart(), getSelectionEnd()));
		ClipboardManager clip = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
		switch (id) {
		case android.R.id.selectAll:
			Selection.selectAll(text);
			return true;
		case android.R.id.cut:
		case android.R.id.copy:
			// Cut and copy with an empty selection do nothing and report false.
			if (min == max) {
				return false;
			}
			clip.setPrimaryClip(ClipData.newPlainText(null, text.subSequence(min, max)));
			if (id == android.R.id.cut) {
				text.delete(min, max);
			}
			return true;
		case android.R.id.paste:
			ClipData data = clip.getPrimaryClip();
			if (data == null || data.getItemCount() == 0) {
				return false;
			}
			// Paste replaces the selection, or inserts at the caret when it is empty, with the
			// first clip item as text.
			text.replace(min, max, data.getItemAt(0).coerceToText(getContext()));
			return true;
		default:
			return false;
		}
	}

	/**
	 * Fills outText with the whole text; subclasses hand out the part around the caret.
	 * @return true when there is text to give
	 */
	public boolean extractText(ExtractedTextRequest request, ExtractedText outText) {
		if (mText == null) {
			return false;
		}
		// The whole text is handed over from offset 0; partial offsets of -1 tell the input method
		// to replace its entire copy.
		outText.text = mText;
		outText.startOffset = 0;
		outText.partialStartOffset = -1;
		outText.partialEndOffset = -1;
		outText.selectionStart = getSelectionStart();
		outText.selectionEnd = getSelectionEnd();
		updateExtractedText(outText);
		return true;
	}

	/**
	 * Records where the extracted text starts, so that the input method's offsets can be mapped
	 * back onto the whole text, and hands changed extracted text to the input method that asked
	 * to follow it.
	 */
	public void updateExtractedText(ExtractedText text) {
		mExtractedStartOffset = text.startOffset;
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Forwarded only when an input method has asked to follow the text and is active for this
		// view; the request's token identifies that request.
		if (mExtracting != null && imm != null && imm.isActive(this)) {
			imm.updateExtractedText(this, mExtracting.token, text);
		}
	}

	/**
	 * Remembers the input method's request, so that later changes of the text reach it through
	 * updateExtractedText.
	 */
	public void setExtracting(ExtractedTextRequest request) {
		mExtracting = request;
	}

	public int getExtractedStartOffset() {
		return mExtractedStartOffset;
	}

	@Override
	public boolean onCheckIsTextEditor() {
		return getDefaultEditable();
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		// A view that is not editable returns no connection, so no input method attaches.
		if (!onCheckIsTextEditor()) {
			return null;
		}
		outAttrs.inputType = mInputType;
		outAttrs.imeOptions = mImeOptions;
		// The input method starts from the current selection, or -1 when there is none.
		outAttrs.initialSelStart = getSelectionStart();
		outAttrs.initialSelEnd = getSelectionEnd();
		return new TFInputConnection(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Editable text = getEditableText();
		// The key listener gets the key first, and only when the text is editable; otherwise
		// View's default handling applies.
		if (mInput != null && text != null && mInput.onKeyDown(this, text, keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		Editable text = getEditableText();
		if (mInput != null && text != null && mInput.onKeyUp(this, text, keyCode, event)) {
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
}
