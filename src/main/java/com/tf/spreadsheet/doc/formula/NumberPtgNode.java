/*
 * Operand ptg node that keeps a fixed double alongside the id passed by its subclass or caller.
 */
package com.tf.spreadsheet.doc.formula;

public class NumberPtgNode extends OperandPtgNode {
    private double number;

    public NumberPtgNode(byte id, double number) {
        super(id);
        this.number = number;
    }

    public double getNumber() {
        return number;
    }
}
