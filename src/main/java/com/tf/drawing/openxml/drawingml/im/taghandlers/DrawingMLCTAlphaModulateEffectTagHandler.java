/*
 * Builds a DrawingMLCTAlphaModulateEffect whose only content is one "cont" child, parsed by
 * DrawingMLCTEffectContainerTagHandler. When that child ends, notifyElementEnd stores the
 * resulting container on the effect.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaModulateEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectContainer;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public class DrawingMLCTAlphaModulateEffectTagHandler extends DrawingMLTagHandler<DrawingMLCTAlphaModulateEffect> {
    
    /**
     * Guards against a second cont element. Once it is true, getNewHandler returns null for every
     * name.
     */
    private boolean isReadCont = false;
    
    public DrawingMLCTAlphaModulateEffectTagHandler(DrawingMLImportContext context) {
        super(context);
    }
    
    @Override
    public void start(String aName, Attributes aAttributes) {
        super.start(aName, aAttributes);
        
        object = new DrawingMLCTAlphaModulateEffect();  
    }
    
    @Override
    public DrawingMLTagHandler getNewHandler(String aTargetName) {
        
        DrawingMLCTEffectContainerTagHandler handler = null;
        
        // Any name other than "cont", or a repeated "cont", yields null. setParent makes the new
        // handler this.child, so its end reports back here.
        if (aTargetName.compareTo("cont") == 0 && !isReadCont) {
            handler = new DrawingMLCTEffectContainerTagHandler(getContext());
            handler.setParent(this);
            
            isReadCont = true;
        }
        
        return handler;
    }
    
    @Override
    public void notifyElementEnd(String aName, DrawingMLTagHandler aHandler) {
        
        // Only the "cont" name is stored; ends reported under other names are ignored.
        if (aName.compareTo("cont") == 0) {
            object.setCont((DrawingMLCTEffectContainer)aHandler.getObject());   
        } 
    }
}
