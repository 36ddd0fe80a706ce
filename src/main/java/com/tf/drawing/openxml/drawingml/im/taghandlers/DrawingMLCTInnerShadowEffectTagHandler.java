/*
 * Builds an inner shadow effect from its blurRad, dist and dir attributes and one color choice
 * child. getNewHandler routes the first child that a DrawingMLEGColorChoiceTagHandler recognizes
 * through that group handler, started under "_EG_ColorChoice", and notifyElementEnd then receives
 * the group. In PICTURE context the resulting color and alpha go into a ShadowFormatContext;
 * otherwise the color choice model is set on the DrawingMLCTInnerShadowEffect.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShadowFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTInnerShadowEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

import org.xml.sax.Attributes;

/**
 * This class mapping to the DrawingML "CT_InnerShadowEffect" type.
 */
public class DrawingMLCTInnerShadowEffectTagHandler extends DrawingMLTagHandler<DrawingMLCTInnerShadowEffect> {
    
    /**
     * Exists only when start ran in PICTURE context, and notifyElementEnd writes to it only in
     * that same case.
     */
    private ShadowFormatContext shadowFormatContext = null;
	/**
	 * Becomes true once a color choice child is accepted, so only the first one gets a handler.
	 */
	private boolean isRead_EG_ColorChoice = false;
    
    public DrawingMLCTInnerShadowEffectTagHandler(DrawingMLImportContext c) {
        super(c);
    }
    
    @Override
    public void start(String prefix, Attributes attributes) {
        super.start(prefix, attributes);
        
        object = new DrawingMLCTInnerShadowEffect();
        
        // blurRad
        if(attributes.getValue("blurRad") != null){
            object.setBlurRad(DrawingMLSTPositiveCoordinate.createObjectFromString(attributes.getValue("blurRad")));
        }
        
        // dist
        if(attributes.getValue("dist") != null){
            object.setDist(DrawingMLSTPositiveCoordinate.createObjectFromString(attributes.getValue("dist")));
        }
        
        // dir
        if(attributes.getValue("dir") != null){
            object.setDir(DrawingMLSTPositiveFixedAngle.createObjectFromString(attributes.getValue("dir")));
        }
        
        if(getContext().getType() == DrawingMLImportContext.Type.PICTURE){
        	shadowFormatContext = new ShadowFormatContext();
        }
    }
    
    @Override
    public void notifyElementEnd(String prefix, DrawingMLTagHandler tagHandler) {
    	if(getContext().getType() == DrawingMLImportContext.Type.PICTURE){
    		if(prefix.compareTo("_EG_ColorChoice") == 0){
                DrawingMLEGColorChoiceTagHandler handler = (DrawingMLEGColorChoiceTagHandler) tagHandler;
                shadowFormatContext.setDrawingMLMSOColor(handler.getMSOColorContext().getResultMSOColor());
                // The result alpha is divided by 255.0 to give a fraction, so 255 gives 1.0 and
                // 128 gives about 0.502.
                shadowFormatContext.setAlpha(handler.getMSOColorContext().getResultAlpha()/255.0);
	    	}
    	} else {
			if(prefix.compareTo("_EG_ColorChoice") == 0){
	        	object.setEGColorChoice((DrawingMLEGColorChoice)tagHandler.getObject());
	        }    		
    	}
    }
    
    @Override
    public DrawingMLTagHandler<?> getNewHandler(String prefix) {
    	DrawingMLTagHandler<?> handler = null;
    	// After the first accepted color choice, every prefix returns null.
    	if(!isRead_EG_ColorChoice){
    		DrawingMLEGColorChoiceTagHandler egColorChoiceHandler = new DrawingMLEGColorChoiceTagHandler(getContext());
            // The group handler decides from the prefix whether the element is a color choice;
            // only then is it parented and started, and the flag set.
            handler = egColorChoiceHandler.getHandler(prefix);
            if(handler != null){
            	egColorChoiceHandler.setParent(this);
            	egColorChoiceHandler.start("_EG_ColorChoice", null);
            	isRead_EG_ColorChoice = true;
            } else {
            	handler = null;
            }
    	}
        return handler;
    }
}
