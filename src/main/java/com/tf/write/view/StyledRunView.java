/*
 * Run view that stores a settable attribute, unlike the base class's fixed plain one.
 */
package com.tf.write.view;

import com.tf.common.renderer.Attr;

public class StyledRunView extends RunView {
    private Attr attr;

    @Override
    Attr getAttr() {
        // Returns null until setAttr is called.
        return attr;
    }

    @Override
    void setAttr(Attr attr) {
        this.attr = attr;
    }
}
