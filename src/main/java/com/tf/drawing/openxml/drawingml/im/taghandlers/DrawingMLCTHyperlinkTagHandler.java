/*
 * Builds a DrawingMLCTHyperlink model from a hyperlink element. start copies the string attributes
 * as given, parses r:id through ReferenceId, and converts history, highlightClick and endSnd with
 * stringToBoolean. getNewHandler hands out a handler only for the first snd child and the first
 * extLst child, each parented to this handler. notifyElementEnd stores each finished child's
 * object on the model under the same prefix.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEmbeddedWAVAudioFile;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTHyperlink;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.ReferenceId;

import org.xml.sax.Attributes;

/**
 * This class mapping to the DrawingML "CT_Hyperlink" type.
 */
public class DrawingMLCTHyperlinkTagHandler extends DrawingMLTagHandler<DrawingMLCTHyperlink> {
	
	/**
	 * These flags make getNewHandler return a handler only for the first snd and the first extLst
	 * element; a repeated child gets null.
	 */
	private boolean isReadSnd = false;
	private boolean isReadExtLst = false;
	
	public DrawingMLCTHyperlinkTagHandler(DrawingMLImportContext c) {
        super(c);
    }
    
    @Override
    public void start(String prefix, Attributes attributes) {
        super.start(prefix, attributes);
        
        object = new DrawingMLCTHyperlink();
        
        // r:id
        if(attributes.getValue("r:id") != null){
        	// The r:id value goes through ReferenceId.paresReferenceId rather than being stored
        	// raw like the string attributes below.
        	object.setRid(ReferenceId.paresReferenceId(attributes.getValue("r:id")));
        }
        
        // invalidUrl
        if(attributes.getValue("invalidUrl") != null){
        	object.setInvalidUrl(attributes.getValue("invalidUrl"));
        }
        
        // action
        if(attributes.getValue("action") != null){
        	object.setAction(attributes.getValue("action"));
        }
        
        // tgtFrame
        if(attributes.getValue("tgtFrame") != null){
        	object.setTgtFrame(attributes.getValue("tgtFrame"));
        }
        
        // tooltip
        if(attributes.getValue("tooltip") != null){
        	object.setTooltip(attributes.getValue("tooltip"));
        }
        
        // history
        if(attributes.getValue("history") != null){
        	// The three flag attributes are converted by the inherited stringToBoolean; absent
        	// ones leave their setters uncalled.
        	object.setHistory(stringToBoolean(attributes.getValue("history")));
        }
        
        // highlightClick
        if(attributes.getValue("highlightClick") != null){
        	object.setHighlightClick(stringToBoolean(attributes.getValue("highlightClick")));
        }
        
        // endSnd
        if(attributes.getValue("endSnd") != null){
        	object.setEndSnd(stringToBoolean(attributes.getValue("endSnd")));
        }
    }
    
    @Override
    public DrawingMLTagHandler<?> getNewHandler(String prefix) {
    	DrawingMLTagHandler<?> handler = null;
        // Any prefix other than snd or extLst, or a repeat of either, falls through with handler
        // still null.
        if(prefix.compareTo("snd") == 0 && isReadSnd == false) {
        	handler = new DrawingMLCTEmbeddedWAVAudioFileTagHandler(getContext());
            handler.setParent(this);
            
            isReadSnd = true;
        } else if(prefix.compareTo("extLst") == 0 && isReadExtLst == false) {
        	handler = new DrawingMLCTOfficeArtExtensionListTagHandler(getContext());
            handler.setParent(this);
            
            isReadExtLst = true;
        }

        return handler;
    }
    
    @Override
    public void notifyElementEnd(String prefix, DrawingMLTagHandler tagHandler) {
    	// Matches only by prefix; the cast assumes the handler is the one getNewHandler created
    	// for that name.
    	if(prefix.compareTo("snd") == 0) {
    		object.setSnd((DrawingMLCTEmbeddedWAVAudioFile)tagHandler.getObject());
    	}
    	if(prefix.compareTo("extLst") == 0) {
    		object.setExtLst((DrawingMLCTOfficeArtExtensionList)tagHandler.getObject());
    	}
    }
}
