/*
 * Parses a preset text shape element. start records prst, and the first avLst child goes to a
 * geometry guide list handler whose result is stored on the model when that child ends.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGeomGuideList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetTextShape;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

/**
 * a_CT_PresetTextShape
 */
public class DrawingMLCTPresetTextShapeTagHandler extends DrawingMLTagHandler<DrawingMLCTPresetTextShape> {
    /**
     * Guards against a second avLst: after the first, getNewHandler returns null for that name.
     */
    private boolean isReadAvLst    = false;

    public DrawingMLCTPresetTextShapeTagHandler(DrawingMLImportContext importContext) {
        super(importContext);
    }

    @Override
    public void start(String localName, Attributes atts) {
        super.start(localName, atts);
        object = new DrawingMLCTPresetTextShape();
        
        // prst
        if (atts.getValue("prst") != null) {
            object.setPrst(atts.getValue("prst"));
        }
    }

    @Override
    public void notifyElementEnd(String localName, DrawingMLTagHandler childHandler) {
        // avLst
        if (localName.compareTo("avLst") == 0) {
            // The cast holds because getNewHandler only ever hands out a guide list handler for
            // avLst.
            object.setAvLst((DrawingMLCTGeomGuideList) childHandler.getObject());
        }
    }

    @Override
    public DrawingMLTagHandler getNewHandler(String name) {
        DrawingMLCTGeomGuideListTagHandler handler = null;
        
        // avLst
        if (name.compareTo("avLst") == 0) {
            if (!isReadAvLst) {
                handler = new DrawingMLCTGeomGuideListTagHandler(getContext());
                handler.setParent(this);
                isReadAvLst = true;
            }
        }
        
        // Null for any child name other than avLst and for a repeated avLst.
        return handler;
    }
}
