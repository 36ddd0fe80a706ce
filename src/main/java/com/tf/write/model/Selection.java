/*
 * Keeps the editor's selected ranges as a stack, plus the index of the focused one, and notifies
 * registered listeners when the selection changes. Every instance starts with a collapsed range at
 * offset 0 in story 0, added without notification. Adding, clearing and moving focus can fire
 * listeners, and each notification first clears the magic range. Most methods synchronize on the
 * instance; lock and unlock add a coarser hold that a caller keeps across several calls, with
 * other callers waiting while it is held. It also carries editing state: composing, visible and
 * magic ranges, modifier states and run properties being deleted.
 */
package com.tf.write.model;

import com.tf.write.model.properties.RunProperties;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Stack;

public class Selection {
	/**
	 * Unchecked, so callers need not declare it; addRange throws it for a null range.
	 */
	public static class SelectionException extends RuntimeException {
		public SelectionException(String msg, Throwable e) {
			super(msg, e);
		}
	}

	public static interface OnSelectionChangeListener {
		/**
		 * 선택 변화를 받아들이는 리스너 메소드.
		 */
		void onSelectionChange(Selection selection);
	}

	/**
	 * {@link Range} 가 여러개 모여있는 인스턴스.
	 */
	private Stack<Range>	mRanges		= new Stack<Range>();

	/**
	 * Index into mRanges of the focused range, -1 when there are none; setFocus stores any value,
	 * and current() returns null when it is out of range.
	 */
	private int	 			mFocused	= -1;

	private Range			mMagicRange	= null;

	private Range			mComposingRange	= null;

	private int				mShiftState = 0;
	private int				mAltState = 0;

	private ArrayList<OnSelectionChangeListener>	mOnSelectionChangeListeners	= null;

	private boolean						mUpdateInputAttributes		= true;

	private RunProperties				mDeletingRunProperties		= null;

	private Range					mVisibleRange	= null;

	/**
	 * Range의 시작 오프셋을 비교하는 {@link Comparator}.
	 */
	private Comparator<Range>			mRangeComparator	= new Comparator<Range>() {
		// Orders ranges by start offset only, ascending; ranges with equal starts compare as 0
		// whatever their ends.
		public int compare(Range r1, Range r2) {
			return r1.getStartOffset() > r2.getStartOffset() ? 1
					: r1.getStartOffset() < r2.getStartOffset() ? -1 : 0;
		}
	};

	{
		// Runs before any constructor body, with isChanged false; no listener could be registered
		// yet anyway.
		addRange(new Range(0, 0, Position.Bias.Forward, 0, Position.Bias.Forward), false, false);
	}
	
	public synchronized void addOnSelectionChangeListener(
			OnSelectionChangeListener onSelectionChangeListener) {
		// The list is created on first registration; fireSelectionChange returns early while it is
		// null.
		if(mOnSelectionChangeListeners == null) {
			mOnSelectionChangeListeners = new ArrayList<OnSelectionChangeListener>();
		}
		this.mOnSelectionChangeListeners.add(onSelectionChangeListener);
	}
	
	public synchronized void addRange(Range aRange, boolean reset) {
		addRange(aRange, reset, true);
	}

	public synchronized void addRange(Range aRange, boolean reset, boolean isChanged) {
		if (aRange == null)
			throw new SelectionException("null is not addable to the selected ranges.",
					new NullPointerException());
		
		// reset drops every earlier range. Focus moves to 0 only when the stack was empty, so
		// pushing onto a non-empty selection leaves focus where it was.
		if(reset && mRanges.isEmpty() == false) {
			mRanges.clear();
			mFocused = -1;
		}
		
		if(mRanges.isEmpty()) {
			mFocused = 0;
		}
		
		mRanges.push(aRange);

		if(isChanged) {
			this.fireSelectionChange();
		}
	}

	public synchronized void clear(boolean isChanged) {
		this.mRanges.clear();
		this.mFocused = -1;
		
		if(isChanged) {
			this.fireSelectionChange();
		}
	}	
	
	/**
     * Returns the focused range, if one exists; otherwise
     * returns null.
     */
	public synchronized Range current() {
		if (mFocused >= 0 && mFocused < mRanges.size()) {
			return mRanges.get(mFocused);
		}
		return null;
	}

	/**
	 * Not synchronized itself, but called from synchronized methods, so listeners usually run
	 * while the selection's monitor is held.
	 */
	public void fireSelectionChange() {
		setMagicRange(null);
		
		if(this.mOnSelectionChangeListeners == null) {
			return;
		}
		
		for(OnSelectionChangeListener l : this.mOnSelectionChangeListeners) {
			l.onSelectionChange(this);
		}
	}

	public synchronized Range focusNext() {
		if (mRanges.size() == 0) {
			return null;
		}
		
		// Wraps around: with three ranges and focus on 2, the next focus is 0; a negative focus
		// also restarts at 0.
		if(mFocused < 0 || mFocused+1 == mRanges.size()) {
			mFocused = 0;
		} else {
			++mFocused;
		}
		fireSelectionChange();
		
		return mRanges.get(mFocused);
	}

	public synchronized Range focusPrevious() {
		if (mRanges.size() == 0) {
			return null;
		}
		
		// Wraps the other way: focus 0 or -1 goes to the last index, for example 2 with three
		// ranges.
		if(mFocused <= 0) {
			mFocused = mRanges.size()-1;
		} else {
			--mFocused;
		}
		
		fireSelectionChange();
		
		return mRanges.get(mFocused);
	}
	
	
	public synchronized int getAltState(){
		return mAltState;
	}
	
	public synchronized Range getComposingRange() {
		return mComposingRange;
	}

	public synchronized RunProperties getDeletingRunProperties() {
		return mDeletingRunProperties;
	}
	
	public synchronized int getFocus() {
		return mFocused;
	}
	
	public synchronized Range[] getRanges() {
		// Returns null, not an empty array, when there are no ranges.
		if (mRanges.isEmpty()) {
			return null;
		}
		return mRanges.toArray(new Range[mRanges.size()]);
	}
	
	public synchronized int getShiftState(){
		return mShiftState;
	}
	
	public synchronized boolean getUpdateInputAttributes() {
		return mUpdateInputAttributes;
	}

	public synchronized Range getVisibleRange() {
		return mVisibleRange;
	}

	/**
	 * Returns {@code true} if the selection is not empty,
	 * or {@code false} if the selection is empty.
	 * 
	 * @return {@code true} if the selection is not empty
	 */
	public synchronized boolean hasSelection() {
		// True if any range, focused or not, has a nonzero length; collapsed carets do not count.
		for (Range range : mRanges) {
			if (range.getStartOffset() != range.getEndOffset()) {
				return true;
			}
		}
		return false;
	}

	private boolean using = false;

	// Waits while another holder is using the selection, then takes it.
	public synchronized void lock() {
		try {
			// wait() releases the monitor so that unlock can run, and the loop rechecks using
			// after each wakeup.
			while(using){
				wait();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		using = true;
	}
	
	public synchronized void setAltState(int altState){
		mAltState = altState;
	}

	public synchronized void setComposingRange(Range range) {
		mComposingRange = range;
	}

	public synchronized void setDeletingRunProperties(RunProperties deletingRunProperties) {
		mDeletingRunProperties = deletingRunProperties;
	}
	
	public synchronized void setFocus(int i, boolean isChanged) {
		mFocused = i;
		if(isChanged) {
			this.fireSelectionChange();
		}
	}

	public synchronized void setMagicRange(Range magicRange) {
		mMagicRange = magicRange;
	}
	
	public synchronized void setShiftState(int shiftState){
		mShiftState = shiftState; 
	}
	
	public synchronized void setUpdateInputAttributes(boolean updateInputAttributes) {
		mUpdateInputAttributes = updateInputAttributes;
	}

	public synchronized void setVisibleRange(Range visibleRange) {
		mVisibleRange = visibleRange;
	}
	
	public synchronized int size() {
		return this.mRanges.size();
	}
	
	public String toString(){
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < mRanges.size(); i++) {
			builder.append(mRanges.get(i).toString()+"\n");
		}
		return builder.toString();
	}
	
	public synchronized void unlock() {
		using = false;
		// Wakes every waiting lock() caller; only one of them gets the hold, and the rest wait
		// again. unlock does not check which caller holds it.
		notifyAll();
	}
}
