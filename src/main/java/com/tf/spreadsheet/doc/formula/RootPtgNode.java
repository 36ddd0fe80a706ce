/*
 * Root node of a formula tree, with id -1, holding the class type that PtgNodeClassAssigner
 * stores. As an IRangeEvaluatable it returns true only for class type 2, whatever row and region
 * are passed.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.CVRegion;

public class RootPtgNode extends BasePtgNode implements IRangeEvaluatable {

    private byte classTypeOfFormula;
    
    public RootPtgNode() {
        super((byte) -1);
    }
    
    
    public boolean evaluate(int row, CVRegion region) {
        return classTypeOfFormula == 2;
    }
    
    public void accept(IPtgNodeVisitor visitor) {
        visitor.visit(this);
    }
    
    public void setClassTypeOfFormula(byte classTypeOfFormula) {
        this.classTypeOfFormula = classTypeOfFormula;
    }
}
