/*
 * Builds one DrawingMLCTAdjPoint2D from the x and y attributes of the element it is started on. It
 * takes no child elements, so start alone produces the result that getObject returns.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAdjPoint2D;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjCoordinate;

import org.xml.sax.Attributes;

public class DrawingMLCTAdjPoint2DTagHandler extends DrawingMLTagHandler<DrawingMLCTAdjPoint2D> {
    
    public DrawingMLCTAdjPoint2DTagHandler(DrawingMLImportContext context) {
        super(context);
    }
    
    @Override
    public void start(String aName, Attributes aAttributes) {
        super.start(aName, aAttributes);
        
        // A new model object is made on every start, so nothing carries over from an earlier
        // element; aAttributes must not be null, because getValue is called on it directly.
        object = new DrawingMLCTAdjPoint2D();  
        
        // Each coordinate is set only when its attribute is present; otherwise the setter is never
        // called and the field keeps whatever the model's constructor gives it.
        if (aAttributes.getValue("x") != null) {
            object.setX(DrawingMLSTAdjCoordinate.createObjectFromString(aAttributes.getValue("x")));
        }
        
        if (aAttributes.getValue("y") != null) {
            object.setY(DrawingMLSTAdjCoordinate.createObjectFromString(aAttributes.getValue("y"))); 
        }
    }
}
