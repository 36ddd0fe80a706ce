/*
 * Holds a top-N filter rule: top or bottom order, and a count read either as items or as a
 * percent. getEvaluatedCount turns it into an item count for a given data size.
 */
package com.tf.cvcalc.doc;

public class CVTop10Options {
	private int itemCount;
	private boolean isPercentage;
	private boolean isTopOrder;

	public CVTop10Options(boolean isTopOrder, boolean isPercentage,
			int itemCount) {
		this.isTopOrder = isTopOrder;
		this.isPercentage = isPercentage;
		this.itemCount = itemCount;
	}

	@Override
	public Object clone() {
		return new CVTop10Options(isTopOrder, isPercentage, itemCount);
	}

	/**
	 * For a percentage of 100 or more, or a count at least dataRange, the whole range is taken.
	 * Otherwise, 10 percent of 25 gives round(2.5) = 3, and a count of 4 against 7 gives 4.
	 */
	public int getEvaluatedCount(double dataRange) {
		int ret;
		if (isPercentage) {
			if (itemCount >= 100)
				ret = (int) dataRange;
			else
				ret = (int) Math.round(((double) itemCount / 100.0) * dataRange);
		} else {
			if (itemCount >= dataRange)
				ret = (int) dataRange;
			else
				ret = itemCount;
		}
		return ret;
	}

	public boolean isTopOrder() {
		return isTopOrder;
	}
}
