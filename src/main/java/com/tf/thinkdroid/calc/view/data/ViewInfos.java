/*
 * Keeps reusable row or column records in order. Builders call initInfo for each slot, fill it and
 * then set count; readers walk getInfo from 0 to count - 1. Records past count stay in the list
 * for reuse, so the list only grows.
 */
package com.tf.thinkdroid.calc.view.data;

import java.util.ArrayList;

/**
 * The rows or columns shown in one pane, in order: a growing pool of infos of which the first
 * count are in use, and the pixel offset inside the first one.
 */
abstract class ViewInfos<T> {
	private final ArrayList<T> infos = new ArrayList<T>();
	private int count;
	private int offset;

	/**
	 * Creates an empty record when the pool needs one more.
	 */
	protected abstract T newInfo();

	/** Returns the info at index, made when the pool is too short; the caller fills it. */
	public T initInfo(int index) {
		while (infos.size() <= index) {
			infos.add(newInfo());
		}
		return infos.get(index);
	}

	public T getInfo(int index) {
		// Does not grow the pool: an index past its end throws.
		return infos.get(index);
	}

	/** The last info in use; the first one when none is in use. */
	public T getLastInfo() {
		// Example: with count 0 this makes the record at 0 if none exists and returns it.
		return initInfo(Math.max(count - 1, 0));
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		// Creates no records; each index below count must already have been taken through
		// initInfo.
		this.count = count;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}
}
