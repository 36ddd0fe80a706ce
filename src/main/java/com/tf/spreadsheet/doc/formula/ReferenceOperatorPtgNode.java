/*
 * Operator node that differs from OperatorPtgNode only in dispatching to the visitor overload for
 * its own type.
 */
package com.tf.spreadsheet.doc.formula;

public class ReferenceOperatorPtgNode extends OperatorPtgNode {

    public ReferenceOperatorPtgNode(byte id) {
        super(id);
    }

    public void accept(IPtgNodeVisitor visitor) {
        visitor.visit(this);
    }
}
