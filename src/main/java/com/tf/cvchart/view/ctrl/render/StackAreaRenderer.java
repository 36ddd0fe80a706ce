/*
 * Declares a stacked area renderer that adds no behavior beyond what AreaRenderer provides.
 */
package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.view.ctrl.GroupOfElements;

public class StackAreaRenderer extends AreaRenderer {
    public StackAreaRenderer(GroupOfElements elements) {
        super(elements);
    }
}
