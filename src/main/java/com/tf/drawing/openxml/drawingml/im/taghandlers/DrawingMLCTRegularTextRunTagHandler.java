/*
 * Assembles a regular text run from its children. getNewHandler hands out a character properties
 * handler for the first rPr and a string handler for the first t. notifyElementEnd stores each
 * finished child's object on the run.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRegularTextRun;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextCharacterProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLStringTagHandler;

import org.xml.sax.Attributes;

/**
 * a_CT_RegularTextRun
 */
public class DrawingMLCTRegularTextRunTagHandler extends DrawingMLTagHandler<DrawingMLCTRegularTextRun> {
    /**
     * One flag per child kind; once it is set, a repeated child of that name gets no handler.
     */
    private boolean isReadRPr = false;
    private boolean isReadT = false;

    public DrawingMLCTRegularTextRunTagHandler(DrawingMLImportContext importContext) {
        super(importContext);
    }

    @Override
    public void start(String localName, Attributes atts) {
        super.start(localName, atts);
        // The run reads no attributes; only a fresh model is created.
        object = new DrawingMLCTRegularTextRun();
    }

    @Override
    public void notifyElementEnd(String localName, DrawingMLTagHandler childHandler) {
        // rPr
        if (localName.compareTo("rPr") == 0) {
            // The cast matches the handler type that getNewHandler creates for rPr.
            object.setRPr((DrawingMLCTTextCharacterProperties) childHandler.getObject());
        }
        
        // t
        if (localName.compareTo("t") == 0) {
            // Relies on the string handler's object being a String.
            object.setT((String) childHandler.getObject());
        }
        
    }

    @Override
    public DrawingMLTagHandler getNewHandler(String name) {
        DrawingMLTagHandler handler = null;
        
        // rPr
        if (name.compareTo("rPr") == 0) {
            if (!isReadRPr) {
                DrawingMLCTTextCharacterPropertiesTagHandler rPrHandler = new DrawingMLCTTextCharacterPropertiesTagHandler(getContext());
                handler = rPrHandler;
                rPrHandler.setParent(this);
                isReadRPr = true;
            }
        }
        
        // t
        else if (name.compareTo("t") == 0) {
            if (!isReadT) {
                DrawingMLStringTagHandler tHandler = new DrawingMLStringTagHandler(getContext());
                handler = tHandler;
                tHandler.setParent(this);
                isReadT = true;
            }
        }
        
        // Null for unknown names and for a second rPr or t.
        return handler;
    }
}
