/*
 * Builds a DrawingMLCTLightRig from its rig and dir attributes, which are stored as raw strings,
 * and from at most one rot child. getNewHandler creates a DrawingMLCTSphereCoordsTagHandler for
 * the first rot element, and notifyElementEnd stores that handler's finished object as the rig's
 * rotation.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLightRig;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSphereCoords;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

/**
 * This class mapping to the DrawingML "CT_LightRig" type.
 */
public class DrawingMLCTLightRigTagHandler extends DrawingMLTagHandler<DrawingMLCTLightRig> {
	
	/**
	 * Set when the first rot handler is created; later rot elements, and any other child name, get
	 * null from getNewHandler.
	 */
	private boolean isReadRot = false;
	
	public DrawingMLCTLightRigTagHandler(DrawingMLImportContext c) {
        super(c);
    }
    
    @Override
    public void start(String prefix, Attributes attributes) {
        super.start(prefix, attributes);
        
        object = new DrawingMLCTLightRig();
        
        // rig
        if(attributes.getValue("rig") != null){
            object.setRig(attributes.getValue("rig"));
        }
        
        // dir
        if(attributes.getValue("dir") != null){
            object.setDir(attributes.getValue("dir"));
        }
    }
    
    @Override
    public DrawingMLTagHandler<?> getNewHandler(String prefix) {
    	DrawingMLTagHandler<?> handler = null;
        if(prefix.compareTo("rot") == 0 && isReadRot == false) {
        	handler = new DrawingMLCTSphereCoordsTagHandler(getContext());
            handler.setParent(this);
            
            isReadRot = true;
        }

        return handler;
    }
    
    @Override
    public void notifyElementEnd(String prefix, DrawingMLTagHandler tagHandler) {
    	// The cast assumes the ending handler is the sphere coordinates handler that getNewHandler
    	// made for rot.
    	if(prefix.compareTo("rot") == 0) {
    		object.setRot((DrawingMLCTSphereCoords)tagHandler.getObject());
    	}
    }
}
