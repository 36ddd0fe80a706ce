/*
 * Pairs a filter operand with its operator. DOPER_ALL_BLANKS and DOPER_ALL_NON_BLANKS are distinct
 * marker objects, told apart by identity, and clone shares the operand object.
 */
package com.tf.cvcalc.doc;

public class CVFilterCondition {

    private Object operand;

    // operator
    private byte operator;


    public static final Object DOPER_ALL_BLANKS = new Object();

    public static final Object DOPER_ALL_NON_BLANKS = new Object();

    public CVFilterCondition(Object operand, byte operator) {
        super();
        this.operand = operand;
        this.operator = operator;
    }

    @Override
    public Object clone() {
        return new CVFilterCondition(operand, operator);
    }

    public Object getOperand() {
        return operand;
    }

    public byte getOperator() {
        return operator;
    }
}
