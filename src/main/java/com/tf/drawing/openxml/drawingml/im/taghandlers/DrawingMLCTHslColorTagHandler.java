/*
 * Parses an HSL color element and its color transform children. start reads hue, sat and lum and,
 * in PICTURE context, creates an MSOColorContext. Each transform child passes through a
 * DrawingMLEGColorTransformTagHandler group, which notifyElementEnd receives under the name
 * "_EG_ColorTransform". In PICTURE context the transforms are merged into that context, and
 * getMSOColorContext later adds the HSL color converted to RGB; otherwise they are appended to the
 * DrawingMLCTHslColor model.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.common.awt.HSLColor;
import com.tf.drawing.MSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.MSOColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTHslColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorTransform;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

import java.awt.Color;

import org.xml.sax.Attributes;

/**
 * This class mapping to the DrawingML "CT_HslColor" type.
 */
public class DrawingMLCTHslColorTagHandler extends DrawingMLTagHandler<DrawingMLCTHslColor>{
    /**
     * Null unless start ran in PICTURE context; it collects each transform merged in
     * notifyElementEnd.
     */
    private MSOColorContext msoColorContext = null;
	
	public DrawingMLCTHslColorTagHandler(DrawingMLImportContext c) {
        super(c);
    }
    
    @Override
    public void start(String prefix, Attributes attributes) {
        super.start(prefix, attributes);
        
        object = new DrawingMLCTHslColor();
        
        // hue
        if(attributes.getValue("hue") != null){
        	object.setHue(DrawingMLSTPositiveFixedAngle.createObjectFromString(attributes.getValue("hue")));
        }
        
        // sat
        if(attributes.getValue("sat") != null){
        	object.setSat(DrawingMLSTPercentage.createObjectFromString(attributes.getValue("sat")));
        }
        
        // lum
        if(attributes.getValue("lum") != null){
        	object.setLum(DrawingMLSTPercentage.createObjectFromString(attributes.getValue("lum")));
        }
        
        if(getContext().getType() == DrawingMLImportContext.Type.PICTURE){
        	msoColorContext = new MSOColorContext();
        }
    }
    
    @Override
    public void notifyElementEnd(String prefix, DrawingMLTagHandler tagHandler) {
    	// The context type picks where a finished transform goes: it is merged into
    	// msoColorContext in PICTURE mode and appended to the model otherwise, never both.
    	if(getContext().getType() == DrawingMLImportContext.Type.PICTURE){
    		if(prefix.compareTo("_EG_ColorTransform") == 0){
                DrawingMLEGColorTransformTagHandler handler = (DrawingMLEGColorTransformTagHandler) tagHandler;
                msoColorContext.merge(handler.getMSOColorContext());
	    	}
    	} else {
    		if(prefix.compareTo("_EG_ColorTransform") == 0){
        		object.addEGColorTransform((DrawingMLEGColorTransform)tagHandler.getObject());
        	}
    	}
    }
    
    @Override
    public DrawingMLTagHandler<?> getNewHandler(String prefix) {
        // A new group handler is made for each child and decides whether the prefix is a
        // transform. If it is, the group is parented here and started with null attributes under
        // the name that notifyElementEnd matches.
        DrawingMLEGColorTransformTagHandler egColorTransformTagHandler = new DrawingMLEGColorTransformTagHandler(getContext());
        DrawingMLTagHandler<?> handler = egColorTransformTagHandler.getHandler(prefix);
        if(handler != null){
            egColorTransformTagHandler.setParent(this);
            egColorTransformTagHandler.start("_EG_ColorTransform", null);
        } else {
            handler = null;
        }

        return handler;
    }
    
    /**
     * Needs PICTURE context and hue, sat and lum all set, since each is read with getFloatValue.
     * The three RGB floats go to the float Color constructor, which accepts only components from 0
     * to 1.
     */
    public MSOColorContext getMSOColorContext(){
    	float[] rgb = HSLColor.HSLtoRGB(object.getHue().getFloatValue(), 
    					  object.getSat().getFloatValue(), 
    					  object.getLum().getFloatValue());
    	Color color = new Color(rgb[0], rgb[1], rgb[2]);
    	msoColorContext.setInputColor(new MSOColor(color));
    	
    	return msoColorContext;
    }
}
