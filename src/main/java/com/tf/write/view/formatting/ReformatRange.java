package com.tf.write.view.formatting;

/**
 * Offset range for reformatPages. It drops the range once the next offset passes mEndOffset.
 */
public class ReformatRange {
    // start offset.
    public int mStartOffset;
    // end offset.
    public int mEndOffset;
}
