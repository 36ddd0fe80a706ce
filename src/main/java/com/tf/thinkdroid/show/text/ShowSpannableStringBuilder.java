/*
 * Keeps Android's selection spans on this editable and the editor's own Selection model in step in
 * both directions. The constructor registers the builder as a selection listener.
 * onSelectionChange copies the model's mark and dot into the SELECTION_START and SELECTION_END
 * spans. setSpan, when called with executeChange, pushes span moves back into the model as a new
 * Range. The shared mEatSelectionChangeEvent flag is raised around each handoff so the call echoed
 * back from the other side is consumed instead of bouncing again. Edits are also reshaped:
 * backspace in an empty bulleted paragraph turns the bullet off, deletes record the attributes of
 * the text being removed, newlines in title placeholders become vertical tabs, and replaced ranges
 * are swapped for the document's removable range.
 */
package com.tf.thinkdroid.show.text;

import android.text.Editable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.MetaKeyKeyListener;
import android.view.KeyEvent;

import com.tf.show.doc.text.AttributeSet;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.Element;
import com.tf.show.doc.text.Position;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.util.PlaceholderUtil;
import com.tf.thinkdroid.common.text.TFSpannableStringBuilder;
import com.tf.thinkdroid.sg.R;

public class ShowSpannableStringBuilder extends TFSpannableStringBuilder implements
		Selection.OnSelectionChangeListener {

	private static final String NEW_LINE = String.valueOf('\n');
	/**
	 * Written in place of a typed newline when the edited shape is a title placeholder; see
	 * replace.
	 */
	private static final String VERTICAL_TAB = String.valueOf((char) 11);
	/**
	 * Avoid duplicating event: set while a selection change is being passed
	 * between the selection and this editable, so that the echoed event is
	 * eaten.
	 */
	private boolean mEatSelectionChangeEvent = false;

	/** Factory used to create new Spannables. */
	public static class SpannableFactory extends Spannable.Factory {

		/**
		 * The same model is handed to every builder this factory creates.
		 */
		private ShowSpannableModel model;

		public static SpannableFactory getInstance(ShowSpannableModel model) {
			SpannableFactory instance = new SpannableFactory();
			instance.model = model;
			return instance;
		}

		@Override
		public Spannable newSpannable(CharSequence source) {
			// The source text is not passed on; each call builds a fresh builder over the shared
			// model, and that builder registers one more selection listener.
			return new ShowSpannableStringBuilder(
					model);
		}
	}

	/** Factory used to create new Editables. */
	public static class EditableFactory extends Editable.Factory {

		private ShowSpannableModel model;

		public static EditableFactory getInstance(ShowSpannableModel model) {
			EditableFactory instance = new EditableFactory();
			instance.model = model;
			return instance;
		}

		@Override
		public Editable newEditable(CharSequence source) {
			return new ShowSpannableStringBuilder(
					model);
		}
	}

	public ShowSpannableStringBuilder(ShowSpannableModel model) {
		super(model);
		// Registering here is what lets onSelectionChange mirror model-side caret moves into this
		// text's selection spans.
		model.getRootView().getSelection().addOnSelectionChangeListener(this);
	}

	@Override
	public ShowSpannableModel getModel() {
		return (ShowSpannableModel) super.getModel();
	}

	@Override
	public Editable delete(int start, int end) {
		EditorRootView rootView = (EditorRootView) getModel()
				.getRootView();
		Selection selection = rootView.getSelection();
		Range currentRange = selection.current();
		// Matches a backspace at a caret: no selection, exactly one character removed, and the
		// caret sits right after it, e.g. caret at 5 with delete(4, 5).
		if (currentRange != null && currentRange.isSelection() == false
				&& end - start == 1
				&& currentRange.getStartOffset() == end) {
			Element currentPara = rootView.getDocument().getParagraphElement(currentRange
					.getStartOffset());
			// backspace in an empty bulleted paragraph only removes the bullet
			if (currentPara.getEndOffset() - currentPara.getStartOffset() == 1) {
				AttributeSet paraAttr = currentPara.getAttributes();
				if (ShowStyleConstants.isBulletOn(paraAttr)) {
					// The bullet toggle action runs instead of the delete, and the method returns
					// without calling super, so no text is removed; fireSelectionChange then
					// notifies selection listeners.
					rootView.getDialog().getActivity()
							.getAction(R.id.show_action_edit_text_bullet).action(
							null);
					selection.fireSelectionChange();
					return this;
				}
			}
		}

		return super.delete(start, end);
	}

	@Override
	protected void innerDelete(int start, int end) {
		Selection selection = getModel().getRootView().getSelection();

		// The attributes of the character at start are captured before removal, while its element
		// still exists, and handed to the selection for the duration of the delete.
		Element charElem = getModel().getDocument().getCharacterElement(
				start);
		SimpleAttributeSet attrs = new SimpleAttributeSet(charElem
				.getAttributes());
		selection.setDeletingRunProperties(attrs);

		super.innerDelete(start, end);

		// Cleared afterwards so the captured run properties apply only to this one delete.
		selection.setDeletingRunProperties(null);
	}

	@Override
	public void onComposingChanged(int selStart, int selEnd,
			int newCompositionStart, int newCompositionEnd) {
		Selection selection = getModel().getRootView().getSelection();

		// A negative start or end means the input method has no composition, so the model's
		// composing range is cleared.
		if (newCompositionStart >= 0 && newCompositionEnd >= 0) {
			selection.setComposingRange(new Range(newCompositionStart,
					Position.Bias.Forward, newCompositionEnd, Position.Bias.Forward));
		} else {
			selection.setComposingRange(null);
		}

	}

	@Override
	public void onSelectionChange(Selection selection) {
		if (!mEatSelectionChangeEvent) { // avoid duplicating event
			// Raising the flag first makes the setSpan override below skip forwarding these span
			// moves, which would otherwise add the same range to the model again.
			mEatSelectionChangeEvent = true;
			Range range = selection.current();

			// Mark maps to SELECTION_START and dot to SELECTION_END. SPAN_INTERMEDIATE on the
			// first call tells span watchers that another change follows, so they react once the
			// end span is also set.
			setSpan(android.text.Selection.SELECTION_START, range.getMark(),
					range.getMark(), Spanned.SPAN_POINT_POINT
							| Spanned.SPAN_INTERMEDIATE);
			setSpan(android.text.Selection.SELECTION_END, range.getDot(), range.getDot(),
					Spanned.SPAN_POINT_POINT);

			mEatSelectionChangeEvent = false;
		} else {
			// The flag was raised by the setSpan side; this call is the echo of that change, so it
			// is consumed and the flag is cleared.
			mEatSelectionChangeEvent = false; // reset
		}
	}

	@Override
	public void removeSpan(Object what) {
		super.removeSpan(what);
		Selection selection = getModel().getRootView().getSelection();
		// MetaKeyKeyListener keeps shift and alt state as spans on this text, so after any span
		// removal both states are re-read and copied into the model.
		selection.setShiftState(MetaKeyKeyListener.getMetaState(this,
				KeyEvent.META_SHIFT_ON));

		selection.setAltState(MetaKeyKeyListener.getMetaState(this,
				KeyEvent.META_ALT_ON));

	}

	@Override
	public Editable replace(boolean executeChange, int st, int en,
			CharSequence source, int start, int end) {
		CharSequence text = source;
		// a new line in a title placeholder becomes a line break
		if (source != null && source.equals(NEW_LINE)
				&& PlaceholderUtil.isTitlePlaceholder(getModel()
						.getDocument().getShapeObject())) {
			// Only the text is swapped; start and end still index into source, which stays valid
			// because both strings are one character long.
			text = VERTICAL_TAB;
		}

		if (st != en) {
			DefaultStyledDocument doc = getModel().getDocument();
			Range replacingRange = new Range(st, Position.Bias.Forward, en, Position.Bias.Forward);
			// When the document reports a different removable range for st..en, the replaced
			// bounds are replaced by that range before the edit.
			Range removableRange = replacingRange.getRemovableRange(doc);
			if (!replacingRange.equals(removableRange)) {
				st = removableRange.getStartOffset();
				en = removableRange.getEndOffset();
				// The caret goes to st for an empty adjusted range, otherwise to st + 1; for an
				// adjusted range of 4 to 7 both selection spans land at 5.
				int index = st;
				if (st!=en) {
					index = st + 1;
				}

				// executeChange is true, so these calls pass through the override below and move
				// the model's selection too, with input attribute updates turned off.
				setSpan(true, false, android.text.Selection.SELECTION_START, index, index,
						Spanned.SPAN_POINT_POINT | Spanned.SPAN_INTERMEDIATE);
				setSpan(true, false, android.text.Selection.SELECTION_END, index, index,
						Spanned.SPAN_POINT_POINT);
			}
		}

		return super.replace(executeChange, st, en, text, start, end);
	}

	@Override
	protected void setSpan(boolean executeChange, boolean updateInputAttributes,
			Object what, int start, int end, int flags) {
		super.setSpan(executeChange, updateInputAttributes, what, start, end, flags);
		Selection selection = getModel().getRootView().getSelection();

		// Only changes marked executeChange are forwarded, and not while an echo from
		// onSelectionChange is in progress.
		if (executeChange && !mEatSelectionChangeEvent) {
			if (what == android.text.Selection.SELECTION_START) {
				mEatSelectionChangeEvent = true; // avoid duplicating event
				Range current = selection.current();
				// Moving SELECTION_START changes only the mark; the dot and its bias are taken
				// from the current range.
				Range range = new Range(start, Position.Bias.Forward, current.getDot(),
						current.getDotBias());
				// The requested input attribute behaviour applies to this addRange call only and
				// is set back to true right after.
				selection.setUpdateInputAttributes(updateInputAttributes);
				selection.addRange(range, true, true);
				selection.setUpdateInputAttributes(true);
			} else if (what == android.text.Selection.SELECTION_END) {
				mEatSelectionChangeEvent = true; // avoid duplicating event
				Range current = selection.current();
				// Moving SELECTION_END changes only the dot; the mark and its bias are kept.
				Range range = new Range(current.getMark(),
						current.getMarkBias(), start, Position.Bias.Forward);
				selection.setUpdateInputAttributes(updateInputAttributes);
				selection.addRange(range, true, true);
				selection.setUpdateInputAttributes(true);
			}
		}
		
		// Meta key state is copied into the model after every span change, as in removeSpan.
		selection.setShiftState(MetaKeyKeyListener.getMetaState(this,
				KeyEvent.META_SHIFT_ON));

		selection.setAltState(MetaKeyKeyListener.getMetaState(this,
				KeyEvent.META_ALT_ON));

	}

}
