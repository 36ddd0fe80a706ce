/*
 * Operator ptg node whose range evaluation ignores its arguments and always reports false.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.CVRegion;

public class OperatorPtgNode extends BasePtgNode implements IRangeEvaluatable {
    public OperatorPtgNode(byte id) {
        super(id);
    }

    /**
     * @see com.tf.spreadsheet.doc.formula.IRangeEvaluatable#evaluate(int, com.tf.spreadsheet.doc.CVRegion)
     */
    public boolean evaluate(int depthInRange, CVRegion range) {
        return false;
    }
}
