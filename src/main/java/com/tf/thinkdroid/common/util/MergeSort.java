/*
 * Sorts a list stably by copying it into an ArrayList and merge-sorting that copy recursively with
 * a second scratch list. The result is written back through set, so the caller's list keeps its
 * identity and size.
 */
package com.tf.thinkdroid.common.util;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * A stable merge sort of a list in place: equal elements keep their order.
 */
public class MergeSort {

	private MergeSort() {
	}

	public static <T> void sort(List<T> list, Comparator<? super T> comparator) {
		ArrayList<T> src = new ArrayList<T>(list);
		// tmp must already hold as many elements as src, because the merge writes into it with set
		// at arbitrary indexes.
		ArrayList<T> tmp = new ArrayList<T>(src);
		mergeSort(src, tmp, 0, src.size(), comparator);
		for (int i = 0; i < src.size(); i++) {
			list.set(i, src.get(i));
		}
	}

	private static <T> void mergeSort(List<T> a, List<T> tmp, int from, int to, Comparator<? super T> c) {
		if (to - from < 2) {
			return;
		}
		// The unsigned shift keeps the midpoint correct even if from + to overflows int; for from
		// 0 and to 5, mid is 2.
		int mid = (from + to) >>> 1;
		mergeSort(a, tmp, from, mid, c);
		mergeSort(a, tmp, mid, to, c);
		int i = from, j = mid, k = from;
		while (i < mid && j < to) {
			// "<= 0" takes the left element first on a tie, which keeps the sort stable.
			tmp.set(k++, c.compare(a.get(i), a.get(j)) <= 0 ? a.get(i++) : a.get(j++));
		}
		while (i < mid) {
			tmp.set(k++, a.get(i++));
		}
		while (j < to) {
			tmp.set(k++, a.get(j++));
		}
		for (k = from; k < to; k++) {
			a.set(k, tmp.get(k));
		}
	}
}
