/*
 * Abstract base for operand ptg nodes, passing the id to BasePtgNode unchanged.
 */
package com.tf.spreadsheet.doc.formula;

public abstract class OperandPtgNode extends BasePtgNode {
    public OperandPtgNode(byte id) {
        super(id);
    }
}
