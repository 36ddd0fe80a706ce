/*
 * A true result from evaluate means the range is evaluated as a whole at that depth.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.CVRegion;

/**
 * A ptg node that tells whether, at the given depth inside a range argument, it makes the formula
 * evaluate the range as a whole.
 */
public interface IRangeEvaluatable {
	public boolean evaluate(int depthInRange, CVRegion range);
}
