/*
 * Supplies the Write-specific VML models for lines, rectangles, rounded rectangles, ovals, generic
 * shapes and groups by overriding the base exporter's protected factory methods. V_shape2.writeVML
 * builds one exporter for each shape and calls exportXML to get the VML string. The Write models
 * fill in style, coordinates, image sources and w10 elements for the document.
 */
package com.tf.write.filter.drawing.exporter;

import com.tf.drawing.IShape;
import com.tf.drawing.vml.export.VmlExporter;
import com.tf.drawing.vml.model.VmlGroup;
import com.tf.drawing.vml.model.VmlShapeObject;
import com.tf.write.filter.drawing.exporter.model.WriteVmlGroup;
import com.tf.write.filter.drawing.exporter.model.WriteVmlLine;
import com.tf.write.filter.drawing.exporter.model.WriteVmlOval;
import com.tf.write.filter.drawing.exporter.model.WriteVmlRect;
import com.tf.write.filter.drawing.exporter.model.WriteVmlRoundRect;
import com.tf.write.filter.drawing.exporter.model.WriteVmlShape;

/**
 * Wml용 VmlExporter.
 */
public class WriteVmlExporter extends VmlExporter {

    /**
     * The shape passed here is the one to convert. For a line, the model built from it reads
     * CLIENT_TEXTBOX during construction, so that property has to be set first.
     */
    public WriteVmlExporter(IShape shape) {
        super(shape);
    }

    /**
     * line을 반환한다.
     */
    @Override
    protected VmlShapeObject getLine(IShape shape) {
        return new WriteVmlLine(shape);
    }

    /**
     * rect을 반환한다.
     */
    @Override
    protected VmlShapeObject getRect(IShape shape) {
        return new WriteVmlRect(shape);
    }

    /**
     * roundRect을 반환한다.
     */
    @Override
    protected VmlShapeObject getRoundRect(IShape shape) {
        return new WriteVmlRoundRect(shape);
    }

    /**
     * oval을 반환한다.
     */
    @Override
    protected VmlShapeObject getOval(IShape shape) {
        return new WriteVmlOval(shape);
    }

    /**
     * shape을 반환한다.
     */
    @Override
    protected VmlShapeObject getShape(IShape shape) {
        return new WriteVmlShape(shape);
    }
    
    /**
     * group을 반환한다.
     */
    @Override
    protected VmlGroup getGroup(IShape shape) {
        return new WriteVmlGroup(shape);
    }
    
}
