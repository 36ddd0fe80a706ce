/*
 * Same justified bookkeeping on a scrollable line; paragraph layout picks it for justified lines
 * wider than the wrapping width plus the line margin.
 */
package com.tf.write.view;

/**
 * Horizontally scrollable line view of a justified paragraph.
 */
public class JustifiedScrollableLineView extends ScrollableLineView {

	private int mNumSpaces = 0;
	/**
	 * Stays -1 until a value is set.
	 */
	private int mLastIdxOfNonspace = -1;

	public JustifiedScrollableLineView(AbstractView parent) {
		super(parent);
	}

	@Override
	protected int getLastIndexOfNonspace() {
		return mLastIdxOfNonspace;
	}

	@Override
	protected int getNumberOfSpaces() {
		return mNumSpaces;
	}

	@Override
	protected boolean isJustified() {
		return true;
	}

	@Override
	protected void setLastIndexOfNonspace(int idx) {
		mLastIdxOfNonspace = idx;
	}

	@Override
	protected void setNumberOfSpaces(int n) {
		mNumSpaces = n;
	}
}
