/*
 * Copies a shape's numeric id attribute into the shape data currently being built and into its
 * shape.
 */
package com.tf.show.filter.xml.im;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Handles p:cNvPr element.
 *
 */
class CNvPrAction extends PptxTagAction {

    CNvPrAction(PresentationMLHandler pHandler) {
        super(pHandler, new String[] { "nvCxnSpPr", "nvGraphicFramePr", "nvGrpSpPr", "nvPicPr", "nvSpPr" });
    }

    public void start(final String localName, final Attributes attr) throws SAXException {

        final String id = attr.getValue("id");
        final PresentationMLHandler.ShapeData currentShapeData = getPresentationHandler().getCurrentShapeData();

        // Without current shape data, or without an id attribute, the element has no effect.
        if (currentShapeData != null) {

            if (id != null) {
                // A non-numeric id makes Integer.valueOf throw NumberFormatException. Writing the
                // same value to both objects keeps the shape data and the shape in agreement.
                int shapeId = Integer.valueOf(id);
                currentShapeData.setShapeId(shapeId);
                currentShapeData.getShape().setShapeID(shapeId);
            }
        }
    }
    
    /**
     * Overridden so that the end of the element does nothing.
     */
    @Override
    public void end(String localName) throws SAXException {
    }
}
