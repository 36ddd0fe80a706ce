/*
 * Holds the selection as a stack of ranges plus the index of the focused one, together with
 * input-side state: a composing range, shift and alt states, deleting-run properties, a magic
 * range and the flag that lets RootView recompute input attributes. addRange pushes a range,
 * optionally clearing the stack first, and then notifies listeners; select builds the range from
 * an anchor and a head. Every notification clears the magic range. Accessors are synchronized on
 * the instance, while fireSelectionChange and select rely on the synchronized addRange.
 */
package com.tf.thinkdroid.show.text;

import com.tf.show.doc.text.Position;
import com.tf.show.doc.text.SimpleAttributeSet;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Stack;

/**
 * This class holds the selection.
 * 
 * The selection can be any of following: <br/>
 * <ul>
 * <li>A series of ranges.
 * <li>A range.
 * <li>A single caret position.
 * </ul>
 * 
 */
public class Selection {

	public interface OnSelectionChangeListener {
		public void onSelectionChange(Selection selection);
	}

	/**
	 * This class is the exception of selection.
	 */
	@SuppressWarnings("serial")
	public static class SelectionException extends RuntimeException {

		public SelectionException(String string, Throwable cause) {
			super(string, cause);
		}
	}

	private Range mComposingRange = null;

	/**
	 * Read by RootView.updateInputAttributes; while false, input attributes are not recomputed.
	 */
	private boolean mUpdateInputAttributes = true;

	/**
	 * Never empty: the constructor pushes a caret at 0 and the only clear is always followed by a
	 * push.
	 */
	private Stack<Range> mRanges = new Stack<Range>();
	/**
	 * Set to 0 only when a range is pushed onto an empty stack, so a range added with create
	 * becomes focused, while one appended without create leaves focus on the earlier range.
	 */
	private int mFocused = -1;
	private Range mMagicRange = null;
	private int mShiftState = 0;
	private int mAltState = 0;
	private SimpleAttributeSet mDeletingRunProperties = null;

	private ArrayList<OnSelectionChangeListener> mOnSelectionChangeListeners = null;

	/**
	 * Orders ranges by start offset alone; equal starts compare as equal.
	 */
	private Comparator<Range> mRangeComparator = new Comparator<Range>() {

		public int compare(Range left, Range right) {
			return left.getStartOffset() > right.getStartOffset() ? 1 : (left.getStartOffset() < right.getStartOffset() ? -1 : 0);
		}
	};

	private boolean using = false;

	public Selection() {
		super();

		// The initial caret at offset 0 is added without notifying, since no listener is
		// registered yet.
		addRange(new Range(0, Position.Bias.Forward, 0, Position.Bias.Forward), false, false);
	}

	/**
	 * Adds the given selection listeners.
	 * 
	 * @param listener
	 *            listener
	 */
	public synchronized void addOnSelectionChangeListener(OnSelectionChangeListener listener) {
		if (mOnSelectionChangeListeners == null) {
			mOnSelectionChangeListeners = new ArrayList<OnSelectionChangeListener>();
		}
		mOnSelectionChangeListeners.add(listener);
	}

	/**
	 * Adds the given range and notifies the listeners.
	 * 
	 * @param r
	 *            the given range
	 * @param create
	 *            whether the existing ranges are replaced.
	 */
	public synchronized void addRange(Range r, boolean create) {
		addRange(r, create, true);
	}

	/**
	 * Adds the given range.
	 * 
	 * @param r
	 *            the given range
	 * @param create
	 *            whether the existing ranges are replaced.
	 * @param fireChange
	 *            whether the listeners are notified.
	 */
	public synchronized void addRange(Range r, boolean create, boolean fireChange) {
		if (r == null) {
			// Null is rejected with a SelectionException wrapping a new NullPointerException.
			throw new SelectionException("null is not addable to the selected ranges.", new NullPointerException());
		}
		// create empties the stack and resets focus, so the pushed range becomes the only and
		// focused one.
		if (create) {
			if (mRanges.isEmpty() == false) {
				mRanges.clear();
				mFocused = -1;
			}
		}

		if (mRanges.isEmpty() == true) {
			mFocused = 0;
		}
		mRanges.push(r);

		if (fireChange == true) {
			fireSelectionChange();
		}
	}

	/**
	 * Gets the current selection.
	 * 
	 * @return the focused range. <code>null</code> if there is no focused range.
	 */
	public synchronized Range current() {
		if (mFocused >= 0 && mFocused < mRanges.size()) {
			return mRanges.get(mFocused);
		}
		return null;
	}

	/**
	 * When selection has changed, it should be called by some methods that notify their listeners.
	 */
	public void fireSelectionChange() {
		// Cleared before listeners run, so they see no magic range.
		setMagicRange(null);
		if (mOnSelectionChangeListeners != null) {
			for (OnSelectionChangeListener listener : mOnSelectionChangeListeners) {
				listener.onSelectionChange(this);
			}
		}
	}

	public synchronized int getAltState() {
		return mAltState;
	}

	/**
	 * 
	 * @return composing range.
	 */
	public synchronized Range getComposingRange() {
		return mComposingRange;
	}

	public synchronized SimpleAttributeSet getDeletingRunProperties() {
		return mDeletingRunProperties;
	}

	public synchronized Range getMagicRange() {
		return mMagicRange;
	}

	public synchronized Range[] getRanges() {
		// Returns a new array in push order; null only for an empty stack.
		if (mRanges.isEmpty() == true) {
			return null;
		}

		Range[] ranges = new Range[mRanges.size()];
		ranges = mRanges.toArray(ranges);
		return ranges;
	}

	public synchronized int getShiftState() {
		return mShiftState;
	}

	public synchronized boolean getUpdateInputAttributes() {
		return mUpdateInputAttributes;
	}

	/**
	 * @return whether there's a selection.
	 */
	public synchronized boolean hasSelection() {
		// True if any range is non-empty, not just the focused one.
		for (Range r : mRanges) {
			if (r.getStartOffset() != r.getEndOffset()) {
				return true;
			}
		}
		return false;
	}

	public void select(Range anchor, Range head, boolean extendSelection) {
		if (anchor == null || head == null) {
			return;
		}

		// Extending keeps the anchor's mark and takes the head's dot; e.g. anchor mark 5 and head
		// dot 12 replace every range with one spanning 5 to 12.
		if (extendSelection) {
			int mark = anchor.getMark();
			Position.Bias markBias = anchor.getMarkBias();

			int dot = head.getDot();
			Position.Bias dotBias = head.getDotBias();

			// A collapsed range takes the head's bias at both ends so mark and dot agree.
			if (mark == dot) {
				markBias = dotBias;
			}

			addRange(new Range(mark, markBias, dot, dotBias), true);
		} else {
			// Without extension the head range itself replaces the whole selection.
			addRange(head, true);
		}
	}

	public synchronized void setAltState(int altState) {
		this.mAltState = altState;
	}
	public synchronized void setComposingRange(Range composingRange) {
		this.mComposingRange = composingRange;
	}
	public synchronized void setDeletingRunProperties(SimpleAttributeSet deletingRunProperties) {
		this.mDeletingRunProperties = deletingRunProperties;
	}

	public synchronized void setMagicRange(Range range) {
		this.mMagicRange = range;
	}

	public synchronized void setShiftState(int shiftState) {
		this.mShiftState = shiftState;
	}

	public synchronized void setUpdateInputAttributes(boolean updateInputAttributes) {
		this.mUpdateInputAttributes = updateInputAttributes;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < mRanges.size(); i++) {
			builder.append(mRanges.get(i).toString() + "\n");
		}
		return builder.toString();
	}
}
