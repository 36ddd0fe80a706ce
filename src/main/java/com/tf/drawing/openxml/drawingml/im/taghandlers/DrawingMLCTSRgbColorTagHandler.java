/*
 * Reads an sRGB colour element. start parses the hex val into the model and, for picture-type
 * imports, seeds an MSOColorContext with that colour after swapping its red and blue bytes. Each
 * colour-transform child goes through a colour-transform group handler. When the group ends,
 * notifyElementEnd merges its context into this one for picture imports, or adds the transform to
 * the model otherwise.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.MSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.MSOColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSRgbColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorTransform;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTHexBinary3;

import org.xml.sax.Attributes;

/**
 * a_CT_SRgbColor
 */
public class DrawingMLCTSRgbColorTagHandler extends DrawingMLTagHandler<DrawingMLCTSRgbColor> {
    /**
     * Null outside picture imports. notifyElementEnd merges into it, so it must exist before any
     * transform child ends.
     */
    private MSOColorContext msoColorContext = null;

    public DrawingMLCTSRgbColorTagHandler(DrawingMLImportContext importContext) {
        super(importContext);
    }
    
    public MSOColorContext getMSOColorContext() {
        return msoColorContext;
    }

    @Override
    public void start(String localName, Attributes atts) {
        super.start(localName, atts);
        object = new DrawingMLCTSRgbColor();
        
        // val
        if (atts.getValue("val") != null) {
            object.setVal(DrawingMLSTHexBinary3.createObjectFromString(atts.getValue("val")));
        }
        
        // msoColorContext
        if (getContext().getType() == DrawingMLImportContext.Type.PICTURE) {
            // Created even without val, in which case no input colour is set.
            msoColorContext = new MSOColorContext();
            if (object.getVal() != null) {
                // swap the red and blue bytes
                int color = object.getVal().getValue().getInteger();
                int r = (color & 0xff) << 16;
                int b = (color & 0xff0000) >> 16;
                int g = color & 0xff00;

                // Worked example: val 0x112233 gives r = 0x330000, g = 0x2200 and b = 0x11, so the
                // input colour is 0x332211.
                msoColorContext.setInputColor(new MSOColor(r | g | b));
            }
        }
    }

    @Override
    public void notifyElementEnd(String localName, DrawingMLTagHandler childHandler) {
        if (getContext().getType() == DrawingMLImportContext.Type.PICTURE) {
            // _EG_ColorTransform
            if (localName.compareTo("_EG_ColorTransform") == 0) {
                DrawingMLEGColorTransformTagHandler egColorTransformHandler =
                        (DrawingMLEGColorTransformTagHandler)childHandler;
                msoColorContext.merge(egColorTransformHandler.getMSOColorContext());
            }
        }
        else {
            // _EG_ColorTransform
            if (localName.compareTo("_EG_ColorTransform") == 0) {
                object.addEGColorTransform((DrawingMLEGColorTransform) childHandler.getObject());
            }
        }
    }
    
    @Override
    public DrawingMLTagHandler getNewHandler(String name) {
        DrawingMLEGColorTransformTagHandler egColorTransformHandler;
        DrawingMLTagHandler targetHandler;
        
        // There is no read-once flag here: every matching child name gets its own group handler,
        // so any number of transforms are accepted.
        egColorTransformHandler = new DrawingMLEGColorTransformTagHandler(getContext());
        targetHandler =  egColorTransformHandler.getHandler(name);
        if (targetHandler != null) {
            egColorTransformHandler.setParent(this);
            egColorTransformHandler.start("_EG_ColorTransform", null); // Dummy data
            return targetHandler;
        }

        // Null when the group handler does not recognise the name.
        return null;
    }
}
