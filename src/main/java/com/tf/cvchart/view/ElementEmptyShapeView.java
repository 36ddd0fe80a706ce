/*
 * Paints an empty element: its shape, when present, gets the empty pattern fill and an outline in
 * the auto line format.
 */
package com.tf.cvchart.view;

import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.ctrl.AbstractNode;
import com.tf.cvchart.view.ctrl.ElementEmptyShape;

import java.awt.Shape;

public class ElementEmptyShapeView extends ElementPlaneShapeView {

    /**
     * Constructor
     * 
     * @param view
     *            controller
     */
    public ElementEmptyShapeView(AbstractNode view) {
        super(view);
    }

    public void paint(ChartGraphics<?> g) {
        Shape shape = ((ElementEmptyShape) controller).getShape();
        if (shape != null) {
            g.fillEmptyPattern(shape);
            // No document line format is passed, so only the auto line format is supplied.
            g.drawShape(shape, null, ((ElementEmptyShape) controller).getAutoLineFormat());
        }
    }
}
