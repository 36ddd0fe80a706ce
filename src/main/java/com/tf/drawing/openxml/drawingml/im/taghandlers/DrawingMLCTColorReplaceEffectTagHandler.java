/*
 * Builds a DrawingMLCTColorReplaceEffect whose only content is a single color choice.
 * getNewHandler asks a color-choice group handler whether the child name is one of its color
 * elements. On a match it starts that group under the name _EG_ColorChoice and returns the group's
 * inner handler, and notifyElementEnd later stores the group's result on the model.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorReplaceEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public class DrawingMLCTColorReplaceEffectTagHandler extends DrawingMLTagHandler<DrawingMLCTColorReplaceEffect> {
    /**
     * Set after the first matching color element, so any later child gets null and only one color
     * choice is kept.
     */
    private boolean isRead_EG_ColorChoice = false;

    public DrawingMLCTColorReplaceEffectTagHandler(DrawingMLImportContext context) {
    	super(context);
    }

    @Override
	public void start(String namespaceURI, Attributes attr) {
    	super.start(namespaceURI, attr);
    	
    	this.object = new DrawingMLCTColorReplaceEffect();
    }
    
    @Override
    public void notifyElementEnd(String name, DrawingMLTagHandler childTagHandler) {
    	if (name.compareTo("_EG_ColorChoice") == 0) {
    		this.object.setEGColorChoice((DrawingMLEGColorChoice) childTagHandler.getObject());
    	}
    }
    
    @Override
    public DrawingMLTagHandler getNewHandler(String name) {
    	DrawingMLEGColorChoiceTagHandler egColorChoiceHandler = null;
    	// _EG_ColorChoice
    	if (!this.isRead_EG_ColorChoice) {
        	egColorChoiceHandler = new DrawingMLEGColorChoiceTagHandler(this.getContext());
        	DrawingMLTagHandler colorChoiceHandler = egColorChoiceHandler.getHandler(name);
        	if (colorChoiceHandler != null) {
        		isRead_EG_ColorChoice = true;
		    	egColorChoiceHandler.setParent(this);
		    	egColorChoiceHandler.start("_EG_ColorChoice", null);
		    	return colorChoiceHandler;
        	}
    	}
    	return null;
    }    
}
