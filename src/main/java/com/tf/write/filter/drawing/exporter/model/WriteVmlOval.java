package com.tf.write.filter.drawing.exporter.model;

import com.tf.drawing.IShape;
import com.tf.drawing.vml.model.VmlOval;
import com.tf.write.filter.drawing.WriteVmlUtil;

/**
 * The VML of a oval in WordprocessingML: its style and image sources, and the w10 wrap and anchor
 * elements.
 */
public class WriteVmlOval extends VmlOval {

    private WriteClientElement clientElement;

    public WriteVmlOval(IShape shape) {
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
