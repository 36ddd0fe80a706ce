/*
 * Reads a preset shadow element. start copies prst, dist and dir into the model and, for
 * picture-type imports, also into a ShadowFormatContext. getNewHandler accepts only the first
 * colour child, by asking a colour-choice group handler for the handler matching that child's
 * name. When the group ends, notifyElementEnd moves the resolved colour and alpha into the shadow
 * context for picture imports, or stores the parsed colour choice on the model otherwise.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShadowFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetShadowEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

import org.xml.sax.Attributes;

/**
 * a_CT_PresetShadowEffect
 */
public class DrawingMLCTPresetShadowEffectTagHandler extends DrawingMLTagHandler<DrawingMLCTPresetShadowEffect> {
    /**
     * Created in start for picture imports only; notifyElementEnd writes into it, so start must
     * run first.
     */
    private ShadowFormatContext shadowFormatContext = null;
    /**
     * Set once a colour child has been accepted, so any later colour child gets no handler.
     */
    private boolean isRead_EG_ColorChoice = false;

    public DrawingMLCTPresetShadowEffectTagHandler(DrawingMLImportContext importContext) {
        super(importContext);
    }
    
    public ShadowFormatContext getShadowFormatContext(){
        return shadowFormatContext;
    }

    @Override
    public void start(String localName, Attributes atts) {
        super.start(localName, atts);
        object = new DrawingMLCTPresetShadowEffect();
        
        // prst
        if (atts.getValue("prst") != null) {
            object.setPrst(atts.getValue("prst"));
        }
        
        // dist
        if (atts.getValue("dist") != null) {
            object.setDist(DrawingMLSTPositiveCoordinate.createObjectFromString(atts.getValue("dist")));
        }
        
        // dir
        if (atts.getValue("dir") != null) {
            object.setDir(DrawingMLSTPositiveFixedAngle.createObjectFromString(atts.getValue("dir")));
        }
        
        // shadowFormatContext
        if (getContext().getType() == DrawingMLImportContext.Type.PICTURE) {
            shadowFormatContext = new ShadowFormatContext();
            // copy values
            if (object.getPrst() != null) shadowFormatContext.setPresetShadow(object.getPrst());
            if (object.getDist() != null) shadowFormatContext.setDistance(object.getDist().getValue());
            // dist is passed as its raw value, while dir is converted to degrees by the angle type
            // itself.
            if (object.getDir() != null) shadowFormatContext.setDirection(object.getDir().getValueInDegree());
        }
    }

    @Override
    public void notifyElementEnd(String localName, DrawingMLTagHandler childHandler) {
        if (getContext().getType() == DrawingMLImportContext.Type.PICTURE) {
            // _EG_ColorChoice
            if (localName.compareTo("_EG_ColorChoice") == 0) {
                DrawingMLEGColorChoiceTagHandler eg_ColorChoiceTagHandler = 
                        ((DrawingMLEGColorChoiceTagHandler)childHandler);
                shadowFormatContext.setDrawingMLMSOColor(
                        eg_ColorChoiceTagHandler.getMSOColorContext().getResultMSOColor());
                // Alpha comes from the colour context on a 0-255 scale and is divided down to a
                // fraction: 255 becomes 1.0 and 128 becomes about 0.502.
                shadowFormatContext.setAlpha(
                        eg_ColorChoiceTagHandler.getMSOColorContext().getResultAlpha() / 255d);
            }
        }
        else {
            // _EG_ColorChoice
            if (localName.compareTo("_EG_ColorChoice") == 0) {
                // Outside picture imports the group handler's model object is stored as is, with
                // no colour resolution.
                object.setEGColorChoice((DrawingMLEGColorChoice) childHandler.getObject());
            }
        }
    }

    @Override
    public DrawingMLTagHandler getNewHandler(String name) {
        // _EG_ColorChoice
        if (!isRead_EG_ColorChoice) {
            DrawingMLEGColorChoiceTagHandler handler = new DrawingMLEGColorChoiceTagHandler(getContext());
            // The group handler returns null for names it does not handle; then nothing is started
            // and the flag stays false.
            DrawingMLTagHandler targetHandler = handler.getHandler(name);
            if (targetHandler != null) {
                handler.setParent(this);
                // Started under the group name with no attributes, the same name notifyElementEnd
                // matches on. The handler returned is the concrete colour child, not the group.
                handler.start("_EG_ColorChoice", null);
                isRead_EG_ColorChoice = true;
                return targetHandler;
            }
        }
        
        return null;
    }
}
