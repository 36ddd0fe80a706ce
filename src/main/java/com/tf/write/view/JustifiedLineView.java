/*
 * Line view that always reports itself as justified and stores the space count and the last
 * non-space index that justified layout sets and reads back.
 */
package com.tf.write.view;

/**
 * Line view of a justified paragraph.
 */
public class JustifiedLineView extends LineView {

	private int mNumSpaces = 0;
	/**
	 * Stays -1 until a value is set.
	 */
	private int mLastIdxOfNonspace = -1;

	public JustifiedLineView(AbstractView parent) {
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
	protected void setLastIndexOfNonspace(int lastIndexOfNonspace) {
		mLastIdxOfNonspace = lastIndexOfNonspace;
	}

	@Override
	protected void setNumberOfSpaces(int numSpaces) {
		mNumSpaces = numSpaces;
	}
}
