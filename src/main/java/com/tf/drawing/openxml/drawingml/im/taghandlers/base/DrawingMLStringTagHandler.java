/*
 * Gives an element's buffered text back unchanged as its String value.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers.base;

import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;

public class DrawingMLStringTagHandler
    extends DrawingMLSimpleTypeTagHandler<String> {

    /**
     * The context argument is ignored; the implicit superclass constructor passes a null context.
     */
    public DrawingMLStringTagHandler(DrawingMLImportContext context) {
    }

    protected String stringToObject(String charBuffer) {
        return charBuffer;
    }
}
