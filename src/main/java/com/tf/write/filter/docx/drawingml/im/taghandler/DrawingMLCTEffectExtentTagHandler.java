/*
 * Reads the l, t, r and b attributes of an effect extent element into a new
 * DrawingMLImportCTEffectExtent, converting each one through
 * DrawingMLSTCoordinate.createObjectFromString.
 */
package com.tf.write.filter.docx.drawingml.im.taghandler;

import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate;
import com.tf.write.filter.docx.drawingml.im.model.DrawingMLImportCTEffectExtent;

import org.xml.sax.Attributes;

public class DrawingMLCTEffectExtentTagHandler extends DrawingMLTagHandler<DrawingMLImportCTEffectExtent> {

    /**
     * CTEffectExtent 정보를 import하기 위한 클래스.
     * 
     * @param context {@link #getContext()}
     */
    public DrawingMLCTEffectExtentTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public void start(String name, Attributes attrs)
    {
        super.start(name, attrs);

        // A new model is created on every start, so values from an earlier element never carry
        // over.
        object = new DrawingMLImportCTEffectExtent();
        
        // Each side is set only when its attribute exists; a missing side leaves its setter
        // uncalled.
        if (attrs.getValue("l") != null)
        {
            object.setL(DrawingMLSTCoordinate.createObjectFromString(attrs.getValue("l")));
        }

        if (attrs.getValue("t") != null)
        {
            object.setT(DrawingMLSTCoordinate.createObjectFromString(attrs.getValue("t")));
        }

        if (attrs.getValue("r") != null)
        {
            object.setR(DrawingMLSTCoordinate.createObjectFromString(attrs.getValue("r")));
        }
        
        if (attrs.getValue("b") != null)
        {
            object.setB(DrawingMLSTCoordinate.createObjectFromString(attrs.getValue("b")));
        }
    }

    @Override
    public DrawingMLTagHandler getNewHandler(String localName)
    {
        // The element takes no children, so every nested element gets a null handler.
        return null;
    }
}
