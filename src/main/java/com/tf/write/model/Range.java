package com.tf.write.model;

/**
 * A range in a story, given by a mark and a dot offset.
 */
public class Range {
	private int			mStory;

	private int			mMark; // offset the caret is when select text.
	private Position.Bias	mMarkBias;

	private int			mDot;	// offset of insert point
	private Position.Bias	mDotBias;

	/**
	 * Constructor of {@link Range}
	 */
	public Range(int aStory, int aMark, Position.Bias aMarkBias, int aDot, Position.Bias aDotBias) {
		this.mStory = aStory;

		this.mMark = aMark;
		this.mMarkBias = aMarkBias;

		this.mDot = aDot;
		this.mDotBias = aDotBias;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || obj.getClass() != getClass()) {
			return false;
		}

		Range range = (Range) obj;
		// Biases are compared by reference, not with equals.
		return getStory() == range.getStory() && getMark() == range.getMark() && getMarkBias() == range.getMarkBias()
				&& getDot() == range.getDot() && getDotBias() == range.getDotBias();
	}

	public int getDot() {
		return mDot;
	}

	public Position.Bias getDotBias() {
		return mDotBias;
	}

	/**
	 * Find the end offset of this range.
	 * 
	 * @return the later one between mark and mDot.
	 */
	public int getEndOffset() {
		// Mark and dot may come in either order. For example, mark 10 and dot 4 give start 4, end
		// 10 and length 6.
		return Math.max(mMark, mDot);
	}

	public int getLength() {
		return getEndOffset() - getStartOffset();
	}

	public int getMark() {
		return mMark;
	}

	public Position.Bias getMarkBias() {
		return mMarkBias;
	}

	/**
	 * Find the start offset of this range.
	 * 
	 * @return the previous one between mark and mDot.
	 */
	public int getStartOffset() {
		return Math.min(mMark, mDot);
	}

	public int getStory() {
		return mStory;
	}

	/**
	 * A caret (mark == dot) is a range of length 0, not a selection.
	 */
	public boolean isSelection() {
		return getMark() != getDot();
	}
	
	@Override
	public String toString() {
		return String.format("Range[story:%d, mark:%d, mark-bias:%s, dot:%d, dot-bias:%s]",
				getStory(), getMark(), getMarkBias().toString(), getDot(), getDotBias().toString());
	}
}
