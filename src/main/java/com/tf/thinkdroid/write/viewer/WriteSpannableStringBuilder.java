/*
 * Keeps a Write document's selection and an Android editable text in step. Each builder made by
 * the factories binds to the shared model and registers as a listener on the document selection.
 * Moves of Android's selection start and end spans become ranges added to the selection, and
 * selection changes become those spans; mEatSelectionChangeEvent stops each direction from echoing
 * back. Edits pass extra state to the selection only while the superclass performs them.
 */
package com.tf.thinkdroid.write.viewer;

import android.text.Editable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.MetaKeyKeyListener;
import android.view.KeyEvent;

import com.tf.thinkdroid.common.text.TFSpannableStringBuilder;
import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.model.Document;
import com.tf.write.model.Position;
import com.tf.write.model.Range;
import com.tf.write.model.Selection;
import com.tf.write.model.Story;
import com.tf.write.model.properties.RunPropertiesResolver;

public class WriteSpannableStringBuilder extends TFSpannableStringBuilder
		implements Selection.OnSelectionChangeListener {

	/**
	 * Story this text currently shows; it starts at 0 and follows the current range in
	 * onSelectionChange.
	 */
	private int mStory;
	private boolean mEatSelectionChangeEvent;

	public static class SpannableFactory extends Spannable.Factory {
		private WriteSpannableModel model;

		public static SpannableFactory getInstance(WriteSpannableModel model) {
			SpannableFactory factory = new SpannableFactory();
			factory.model = model;
			return factory;
		}
		
		@Override
		public Spannable newSpannable(CharSequence source) {
			return new WriteSpannableStringBuilder(model);
		}
	}

	public static class EditableFactory extends Editable.Factory {
		private WriteSpannableModel model;

		public static EditableFactory getInstance(WriteSpannableModel model) {
			EditableFactory factory = new EditableFactory();
			factory.model = model;
			return factory;
		}

		@Override
		public Editable newEditable(CharSequence source) {
			return new WriteSpannableStringBuilder(model);
		}
	}

	public WriteSpannableStringBuilder(WriteSpannableModel model) {
		super(model);

		mEatSelectionChangeEvent = false;
		model.getDocument().getSelection().addOnSelectionChangeListener(this);
	}

	public WriteSpannableModel getWriteModel() {
		return (WriteSpannableModel) super.getModel();
	}

	@Override
	protected void innerDelete(int start, int end) {
		Story story = getWriteModel().getDocument().getStory(mStory);
		Selection selection = getWriteModel().getDocument().getSelection();

		// Run properties at the start of the deleted text are held on the selection only while the
		// superclass deletes, then cleared.
		selection.setDeletingRunProperties(RunPropertiesResolver
				.getRunProperties(story.getLeafElement(start)).copyForInput());
		super.innerDelete(start, end);
		selection.setDeletingRunProperties(null);
	}

	@Override
	public void onComposingChanged(int start, int end, int newStart, int newEnd) {
		Selection selection = getWriteModel().getDocument().getSelection();

		// Negative new bounds mean composing has ended, so the composing range is cleared.
		if (newStart >= 0 && newEnd >= 0) {
			Range range = selection.current();

			selection.setComposingRange(new Range(range.getStory(), newStart,
					Position.Bias.Forward, newEnd, Position.Bias.Forward));
		} else {
			selection.setComposingRange(null);
		}
	}

	@Override
	public void onSelectionChange(Selection selection) {
		if (mStory != selection.current().getStory()) {
			Story story = getWriteModel().getDocument().getStory(mStory);

			// On a story change, spans that covered the whole old story are stretched to the new
			// length and spans ending past the text are dropped, e.g. with new length 12 a span on
			// 0..40 becomes 0..12 and one on 20..30 is removed.
			for (Object it : getSpans(0, story.getLength(), Object.class)) {
				int start  = getSpanStart(it);
				int end    = getSpanEnd(it);

				if (start == 0 && end == story.getLength()) {
					setSpan(false, false, it, 0, length(), getSpanFlags(it));
				} else if (end > length()) {
					removeSpan(false, it);
				}
			}

			mStory = selection.current().getStory();
		}

		// Unless the flag was already set by this builder's own setSpan, mark and dot become the
		// Android selection points, with the flag raised so setSpan does not push them back;
		// otherwise the event is swallowed and the flag reset.
		if (!mEatSelectionChangeEvent) {
			mEatSelectionChangeEvent = true;

			Range range = selection.current();

			setSpan(android.text.Selection.SELECTION_START, range.getMark(),
					range.getMark(), Spanned.SPAN_POINT_POINT | Spanned.SPAN_INTERMEDIATE);
			setSpan(android.text.Selection.SELECTION_END, range.getDot(),
					range.getDot(), Spanned.SPAN_POINT_POINT);

			mEatSelectionChangeEvent = false;
		} else {
			mEatSelectionChangeEvent = false;
		}
	}

	@Override
	protected void removeSpan(boolean group, Object what) {
		super.removeSpan(group, what);

		Document mDocument = getWriteModel().getDocument();

		// Meta key states are stored as spans on this text, so they are read again after each
		// removal.
		mDocument.getSelection().setShiftState(MetaKeyKeyListener.getMetaState(this, KeyEvent.META_SHIFT_ON));
		mDocument.getSelection().setAltState(MetaKeyKeyListener.getMetaState(this, KeyEvent.META_ALT_ON));
	}
	
	@Override
	public Editable replace(boolean group, int start, int end, CharSequence tb,
			int tbstart, int tbend) {
		Document mDocument = getWriteModel().getDocument();

		Selection selection = mDocument.getSelection();

		// A deletion is adjusted to what the document allows; if that changes it, the caret moves
		// to the new start, or one past it when the range is non-empty, e.g. a removable range
		// 5..9 puts it at 6.
		if (start != end) {
			Range rg = new Range(selection.current().getStory(), start,
					Position.Bias.Forward, end, Position.Bias.Forward);
			Range range = mDocument.getRemovableRange(rg);

			if (!rg.equals(range)) {
				start = range.getStartOffset();
				end = range.getEndOffset();

				int pos = (start == end) ? start : start + 1;

				setSpan(true, false, android.text.Selection.SELECTION_START, pos, pos,
						Spanned.SPAN_POINT_POINT | Spanned.SPAN_INTERMEDIATE);
				setSpan(true, false, android.text.Selection.SELECTION_END, pos, pos,
						Spanned.SPAN_POINT_POINT);
			}
		}

		// Caret target after the insert, e.g. start 3 plus 4 inserted chars gives 7, biased
		// forward only for a lone newline; it stays on the selection only during super.replace.
		Position.Bias bias = Position.Bias.Backward;
		int pos = start + (tbend - tbstart);

		if (tbend - tbstart == 1 && tb.equals(IDelimiterSymbols.NEW_LINE_STRING)) {
			bias = Position.Bias.Forward;
		}

		selection.setVisibleRange(new Range(selection.current().getStory(),
				pos, bias, pos, bias));

		Editable ret = super.replace(group, start, end, tb, tbstart, tbend);

		selection.setVisibleRange(null);

		return ret;
	}

	@Override
	protected void setSpan(boolean group, boolean visible, Object what,
			int start, int end, int flags) {
		super.setSpan(group, visible, what, start, end, flags);

		Document mDocument = getWriteModel().getDocument();
		final Selection selection = mDocument.getSelection();

		// Only grouped changes outside a document group event reach the selection: the start span
		// moves the mark and keeps the dot, the end span moves the dot and keeps the mark. The
		// flag stays set so onSelectionChange swallows the resulting event.
		if (group && !mEatSelectionChangeEvent && !mDocument.isInGroupEvent()) {
			if (what == android.text.Selection.SELECTION_START) {
				mEatSelectionChangeEvent = true;

				Range range = selection.current();
				Range rg = new Range(range.getStory(), start, Position.Bias.Forward,
						range.getDot(), range.getDotBias());

				selection.setUpdateInputAttributes(visible);
				selection.addRange(rg, true, true);
				selection.setUpdateInputAttributes(true);
			} else if (what == android.text.Selection.SELECTION_END) {
				mEatSelectionChangeEvent = true;

				Range range = selection.current();
				Range rg = new Range(range.getStory(), range.getMark(),
						range.getMarkBias(), start, Position.Bias.Forward);

				selection.setUpdateInputAttributes(visible);
				selection.addRange(rg, true, true);
				selection.setUpdateInputAttributes(true);
			}
		}

		selection.setShiftState(MetaKeyKeyListener.getMetaState(this, KeyEvent.META_SHIFT_ON));
		selection.setAltState(MetaKeyKeyListener.getMetaState(this, KeyEvent.META_ALT_ON));
	}
}
