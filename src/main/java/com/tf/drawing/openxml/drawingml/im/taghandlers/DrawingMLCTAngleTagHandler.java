/*
 * Reads the val attribute into a DrawingMLCTAngle as a DrawingMLSTAngle. No child elements are
 * handled.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAngle;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAngle;

import org.xml.sax.Attributes;

public class DrawingMLCTAngleTagHandler extends DrawingMLTagHandler<DrawingMLCTAngle> {
    
    public DrawingMLCTAngleTagHandler(DrawingMLImportContext context) {
        super(context);
    }
    
    @Override
    public void start(String aName, Attributes aAttributes) {
        super.start(aName, aAttributes);
        
        // A new object is made per start. aAttributes must not be null here.
        object = new DrawingMLCTAngle();  
        
        // Without val, setVal is never called and the angle keeps the model's initial value.
        if (aAttributes.getValue("val") != null) {
            object.setVal(DrawingMLSTAngle.createObjectFromString(aAttributes.getValue("val")));
        }
    }
}
