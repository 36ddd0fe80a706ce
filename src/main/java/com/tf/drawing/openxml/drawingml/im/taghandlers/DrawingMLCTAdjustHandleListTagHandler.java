/*
 * Builds a DrawingMLCTAdjustHandleList from a run of adjust-handle elements. Each accepted element
 * gets its own choice handler, which sits between this handler and the element's handler. When
 * that choice handler ends, notifyElementEnd appends its result to the list.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAdjustHandleList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAdjustHandleListChoice;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

/**
 * CT_AdjustHandleList.
 */
public class DrawingMLCTAdjustHandleListTagHandler extends DrawingMLTagHandler<DrawingMLCTAdjustHandleList> {
    
    public DrawingMLCTAdjustHandleListTagHandler(DrawingMLImportContext context) {
        super(context);
    }
    
    @Override
    public void start(String aName, Attributes aAttributes) {
        super.start(aName, aAttributes);
        
        object = new DrawingMLCTAdjustHandleList();
    }
    
    @Override
    public void notifyElementEnd(String aName, DrawingMLTagHandler aHandler) {
        
        if (aName.compareTo("_CT_AdjustHandleListChoice") == 0) {
            // One entry is added for each choice that ends under the synthetic name, so list order
            // follows the order in which the choices end.
            object.addCTAdjustHandleListChoice((DrawingMLCTAdjustHandleListChoice)aHandler.getObject());
        }
    }
    
    @Override
    public DrawingMLTagHandler getNewHandler(String aTargetName) {
        
        // A fresh choice handler for each request keeps its one-handle flag unset, so every ahXY
        // or ahPolar element can be accepted.
        DrawingMLCTAdjustHandleListChoiceTagHandler innerHandler = 
            new DrawingMLCTAdjustHandleListChoiceTagHandler(getContext());
        
        // The new choice has no child yet, so getHandler goes straight to its getNewHandler. That
        // returns a handler for ahXY or ahPolar already parented to innerHandler, or null for any
        // other name.
        DrawingMLTagHandler hd = innerHandler.getHandler(aTargetName);
        if (hd != null) {
            innerHandler.setParent(this);
            // The choice is linked and started only when it accepted the element. Its start
            // ignores the null attributes, and the synthetic name matches the check in
            // notifyElementEnd.
            innerHandler.start("_CT_AdjustHandleListChoice", null);
        } else {
            hd = null;
        }
        return hd;
    }
}
