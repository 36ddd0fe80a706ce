/*
 * Builds stretch-info properties from their element and an optional fillRect child. getNewHandler
 * creates a relative-rectangle handler parented to this one, and notifyElementEnd stores that
 * handler's rectangle on the model when fillRect ends.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRelativeRect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTStretchInfoProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public class DrawingMLCTStretchInfoPropertiesTagHandler extends DrawingMLTagHandler<DrawingMLCTStretchInfoProperties> {

    /**
     * Set when the fillRect handler is created and never reset, so only the first fillRect is
     * read.
     */
    private boolean isReadFillRect = false;

    public DrawingMLCTStretchInfoPropertiesTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    /** {@inheritDoc} */
    @Override
    public void start(String name, Attributes attributes) {
        super.start(name, attributes);

        object = new DrawingMLCTStretchInfoProperties();
    }

    /** {@inheritDoc} */
    @Override
    public DrawingMLTagHandler getNewHandler(String name) {

        DrawingMLTagHandler retHandler = null;
        if (name.compareTo("fillRect") == 0 && isReadFillRect == false) {
            retHandler = new DrawingMLCTRelativeRectTagHandler(getContext());
            retHandler.setParent(this);
            isReadFillRect = true;
        }

        return retHandler;
    }

    /** {@inheritDoc} */
    @Override
    public void notifyElementEnd(String endTag, DrawingMLTagHandler refTagHandler) {
        if (endTag.compareTo("fillRect") == 0) {
            // The cast relies on getNewHandler having given fillRect a
            // DrawingMLCTRelativeRectTagHandler.
            object.setFillRect(((DrawingMLCTRelativeRect)(refTagHandler.getObject())));
        }
    }

}
