/*
 * Fills a DrawingMLCTAdjustHandleListChoice with exactly one adjust handle, either an ahXY or an
 * ahPolar. getNewHandler creates and links a handler for the first matching element and refuses
 * every later one. When that child ends, the base end calls notifyElementEnd here, which stores
 * the child's object through the setter that matches the element name.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAdjustHandleListChoice;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPolarAdjustHandle;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTXYAdjustHandle;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLElementContainerTagHandler;

import org.xml.sax.Attributes;

/**
 * CT_AdjustHandleListChoice.
 */
public class DrawingMLCTAdjustHandleListChoiceTagHandler extends 
    DrawingMLElementContainerTagHandler<DrawingMLCTAdjustHandleListChoice> 
{
    /**
     * Becomes true once a handle handler has been given out. After that, getNewHandler returns
     * null for every name, so one choice never holds two handles.
     */
    private boolean isReadObject = false;
    
    public DrawingMLCTAdjustHandleListChoiceTagHandler(DrawingMLImportContext context) {
        super(context);
    }
    
    @Override
    public void start(String aName, Attributes aAttributes) {
        super.start(aName, aAttributes);
        
        // notifyElementEnd writes into this object, so start must run before any child ends.
        object = new DrawingMLCTAdjustHandleListChoice();
    }
    
    @Override
    public DrawingMLTagHandler getNewHandler(String aTargetName) {
        
        DrawingMLTagHandler hd = null;
        
        if (!isReadObject) {
            // compareTo(...) == 0 is an exact, case-sensitive match. Any other name leaves hd null
            // and the flag unchanged.
            if (aTargetName.compareTo("ahXY") == 0) {
                hd = new DrawingMLCTXYAdjustHandleTagHandler(getContext());
                // setParent also sets this.child, so a later getHandler call can end this child,
                // and the child's end can report back through notifyElementEnd.
                hd.setParent(this);
                
                isReadObject = true;
                
            } else if (aTargetName.compareTo("ahPolar") == 0) {
                hd = new DrawingMLCTPolarAdjustHandleTagHandler(getContext());
                hd.setParent(this);
                
                isReadObject = true;
            }
        }
        return hd;
    }
    
    @Override
    public void notifyElementEnd(String aName, DrawingMLTagHandler aHandler) {
        
        // The name is the one the child passes to end. An ahXY name routes to setAhXY and an
        // ahPolar name to setAhPolar; any other name stores nothing.
        if (aName.compareTo("ahXY") == 0) {
            object.setAhXY((DrawingMLCTXYAdjustHandle)aHandler.getObject());
            
        } else if (aName.compareTo("ahPolar") == 0) {
            object.setAhPolar((DrawingMLCTPolarAdjustHandle)aHandler.getObject());
        }
        
        super.notifyElementEnd(aName, aHandler);
    }
}
