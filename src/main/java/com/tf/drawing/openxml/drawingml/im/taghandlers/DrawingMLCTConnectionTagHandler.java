/*
 * SAX handler that builds a DrawingMLCTConnection from the attributes of one element. start
 * creates the object and copies the optional id and idx attributes, and no child handlers are
 * created.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTConnection;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTDrawingElementId;

import org.xml.sax.Attributes;

public class DrawingMLCTConnectionTagHandler extends DrawingMLTagHandler<DrawingMLCTConnection> {

    public DrawingMLCTConnectionTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    public void start(String startTag, Attributes attributes) {
        super.start(startTag, attributes);
        
        object = new DrawingMLCTConnection();
        
        // Each attribute is read only when present, so a missing id or idx leaves that field
        // unset. An idx that is not a number makes Integer.parseInt throw NumberFormatException.
        if(attributes.getValue("id") != null)
            object.setId(DrawingMLSTDrawingElementId.createObjectFromString(attributes.getValue("id")));
        if(attributes.getValue("idx") != null)
            object.setIdx(Integer.parseInt(attributes.getValue("idx")));
    }
}
