/*
 * A plane-shape element whose only addition is an ElementEmptyShapeView painter.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.Node;
import com.tf.cvchart.view.ElementEmptyShapeView;

public class ElementEmptyShape extends ElementPlaneShape {
    public ElementEmptyShape(Node model, AbstractNode parent) {
        super(model, parent);
        painter = new ElementEmptyShapeView(this);
    }
}
