/*
 * Parse-tree node for a numeric literal whose text getNumber converts to a finite double.
 */
package com.tf.spreadsheet.doc.formula;

public class NodeNumber extends ContentNode {
    public NodeNumber(int id) {
        super(id);
    }

    public Object jjtAccept(FormulaParserVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }

    /**
     * 값을 준다.
     * @return double 값
     */
    public double getNumber() {
        double value = 0;
        // Any parse failure, infinity or NaN ends as a bare RuntimeException with no message or
        // cause; for example 1e400 overflows to infinity and is rejected.
        try {
            value = Double.parseDouble(getValue());
            if (Double.isInfinite(value) || Double.isNaN(value)) {
                throw new RuntimeException();
            }
        } catch (Exception e) {
            throw new RuntimeException();
        }

        return value;
    }
}
