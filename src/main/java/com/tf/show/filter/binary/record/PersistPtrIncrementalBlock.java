/*
 * Holds one edit's persist directory as two arrays, one of ids and one of offsets. Both start
 * empty rather than null, and offsets are longs, so they can go past the int range.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * The persist directory of one user edit (record 6002): persist ids and the stream offsets of
 * their records.
 */
public class PersistPtrIncrementalBlock extends MAtom {

	public int[] persistIds = new int[0];

	public long[] offsets = new long[0];

	public PersistPtrIncrementalBlock(MHeader header) {
		super(header);
	}
}
