/*
 * Builds a DrawingMLCTAlphaInverseEffect that holds at most one color choice. getNewHandler offers
 * each child element to a fresh DrawingMLEGColorChoiceTagHandler. If that handler accepts, it
 * becomes an intermediate child started under "_EG_ColorChoice", and notifyElementEnd stores its
 * result when it ends.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaInverseEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public class DrawingMLCTAlphaInverseEffectTagHandler extends DrawingMLTagHandler<DrawingMLCTAlphaInverseEffect> {
    
    /**
     * Set after the first accepted color element. From then on getNewHandler returns null, so
     * later color elements are not read into this effect.
     */
    private boolean isRead_EG_ColorChoice = false;

    
    public DrawingMLCTAlphaInverseEffectTagHandler(DrawingMLImportContext context) {
        super(context);
    }
    
    @Override
    public void start(String aName, Attributes aAttributes) {
        super.start(aName, aAttributes);
        
        object = new DrawingMLCTAlphaInverseEffect();  
    }
    
    @Override
    public void notifyElementEnd(String aName, DrawingMLTagHandler aHandler) {
        
        if (aName.compareTo("_EG_ColorChoice") == 0) {
            object.setEGColorChoice((DrawingMLEGColorChoice)aHandler.getObject());   
        } 
    }
    
    @Override
    public DrawingMLTagHandler getNewHandler(String aTargetName) {
        
        DrawingMLTagHandler handler = null;
        
        if (!isRead_EG_ColorChoice) {
            DrawingMLEGColorChoiceTagHandler colorChoiceHandler = new DrawingMLEGColorChoiceTagHandler(getContext());
            
            // The fresh handler has no child, so getHandler just asks its getNewHandler. If the
            // result is null, the color-choice handler is dropped unlinked and the flag stays
            // false, so a later element can still be tried.
            handler = colorChoiceHandler.getHandler(aTargetName);
            
            if (handler != null) {
                colorChoiceHandler.setParent(this);
                // Starting with the synthetic name and null attributes mirrors how the choice is
                // later matched in notifyElementEnd.
                colorChoiceHandler.start("_EG_ColorChoice", null);

                isRead_EG_ColorChoice = true;
            }
        }
        
        return handler;
    }
}
