/*
 * Reads an scRGB colour element whose r, g and b attributes are percentages. For picture-type
 * imports, start converts the model to a ratio colour, applies GammaCorrection.applyGamma and
 * seeds an MSOColorContext with the result. Colour-transform children are handled as in the sRGB
 * handler. Each goes through its own group handler and, when the group ends, is merged into the
 * context for picture imports or added to the model otherwise.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.MSOColor;
import com.tf.drawing.color.operations.RatioColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.GammaCorrection;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.MSOColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTScRgbColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorTransform;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;
import com.tf.drawing.openxml.drawingml.util.DrawingMLFilterUtil;

import org.xml.sax.Attributes;

/**
 * a_CT_ScRgbColor
 */
public class DrawingMLCTScRgbColorTagHandler extends DrawingMLTagHandler<DrawingMLCTScRgbColor> {
    /**
     * Exists only for picture imports and is built in start, before any child can end.
     */
    private MSOColorContext msoColorContext = null;

    public DrawingMLCTScRgbColorTagHandler(DrawingMLImportContext importContext) {
        super(importContext);
    }
    
    public MSOColorContext getMSOColorContext() {
        return msoColorContext;
    }

    @Override
    public void start(String localName, Attributes atts) {
        super.start(localName, atts);
        object = new DrawingMLCTScRgbColor();
        
        // r
        if (atts.getValue("r") != null) {
            object.setR(DrawingMLSTPercentage.createObjectFromString(atts.getValue("r")));
        }
        
        // g
        if (atts.getValue("g") != null) {
            object.setG(DrawingMLSTPercentage.createObjectFromString(atts.getValue("g")));
        }
        
        // b
        if (atts.getValue("b") != null) {
            object.setB(DrawingMLSTPercentage.createObjectFromString(atts.getValue("b")));
        }
        
        // msoColorContext
        if (getContext().getType() == DrawingMLImportContext.Type.PICTURE) {
            msoColorContext = new MSOColorContext();
            // The ratio colour is derived from the model after all three channels have been
            // copied, so this must follow the attribute parsing above.
            RatioColor ratioColor = DrawingMLFilterUtil.getRatioColor(object);
            ratioColor = GammaCorrection.applyGamma(ratioColor);
            // No red/blue byte swap is done here, unlike the sRGB handler. The context is seeded
            // even when channels are missing, with whatever getRatioColor produces for them.
            msoColorContext.setInputColor(new MSOColor(ratioColor.toColorObject()));
        }
    }

    @Override
    public void notifyElementEnd(String localName, DrawingMLTagHandler childHandler) {
        if (getContext().getType() == DrawingMLImportContext.Type.PICTURE) {
            // _EG_ColorTransform
            if (localName.compareTo("_EG_ColorTransform") == 0) {
                DrawingMLEGColorTransformTagHandler egColorTransformHandler =
                        (DrawingMLEGColorTransformTagHandler)childHandler;
                // merge folds the transform's context into this colour's context, so each
                // transform child updates the same context in turn.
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
        
        egColorTransformHandler = new DrawingMLEGColorTransformTagHandler(getContext());
        targetHandler =  egColorTransformHandler.getHandler(name);
        if (targetHandler != null) {
            egColorTransformHandler.setParent(this);
            // Started under the group name that the end notification is matched against, with no
            // attributes.
            egColorTransformHandler.start("_EG_ColorTransform", null); // Dummy data
            return targetHandler;
        }

        // Names the transform group does not recognise get no handler.
        return null;
    }
}
