/*
 * Pairs a guide name with its formula as a simple mutable bean.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl;

/**
 * A shape guide (a:gd): a name and its formula.
 */
public class DrawingMLGuide {
    private String name;

    private DrawingMLFormula formula;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public DrawingMLFormula getFormula() {
        return formula;
    }

    public void setFormula(DrawingMLFormula formula) {
        this.formula = formula;
    }

    public String toString() {
        // A null name or formula prints as null, for example adj=null.
        return name + "=" + formula;
    }
}
