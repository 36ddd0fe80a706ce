package com.tf.write.filter.drawing.exporter.model;

import com.tf.drawing.IShape;
import com.tf.drawing.vml.model.VmlRect;
import com.tf.write.filter.drawing.WriteVmlUtil;

/**
 * The VML of a rectangle in WordprocessingML: its style and image sources, and the w10 wrap and anchor
 * elements.
 */
public class WriteVmlRect extends VmlRect {

    private WriteClientElement clientElement;

    public WriteVmlRect(IShape shape) {
        super(shape);
        clientElement = new WriteClientElement(shape);
        WriteVmlUtil.initShape(this, shape);
    }

    @Override
    protected String getClientAttribute() {
        return null;
    }

    @Override
    protected String getClientElement() {
        return clientElement.toVML();
    }
}
