/*
 * Reads a line end element's type, w and len attributes as raw strings into a
 * DrawingMLCTLineEndProperties, then offers three getters that map those strings to Integer codes.
 * Each getter compares fixed names with equals, so matching is case sensitive, and returns null
 * for an absent or unknown value.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineEndProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

/**
 * This class mapping to the DrawingML "CT_LineEndProperties" type.
 */
public class DrawingMLCTLineEndPropertiesTagHandler extends DrawingMLTagHandler<DrawingMLCTLineEndProperties>{
	
	public DrawingMLCTLineEndPropertiesTagHandler(DrawingMLImportContext c) {
        super(c);
    }
    
    @Override
    public void start(String prefix, Attributes attributes) {
        super.start(prefix, attributes);
        
        object = new DrawingMLCTLineEndProperties();
        
        // type
        if(attributes.getValue("type") != null){
            object.setType(attributes.getValue("type"));
        }
        
        // w
        if(attributes.getValue("w") != null){
            object.setW(attributes.getValue("w"));
        }
        
        // len
        if(attributes.getValue("len") != null){
        	object.setLen(attributes.getValue("len"));
        }
    }
    
    /**
     * For example, "stealth" yields 2 and "none" yields 0, not null; a missing type fails every
     * equals test and yields null.
     */
    public Integer getEndType(){
        String type = object.getType();
        
        Integer endType = null;
        if("arrow".equals(type)) {
            endType = Integer.valueOf(5);
        } else if("diamond".equals(type)) {
            endType = Integer.valueOf(3);
        } else if("none".equals(type)) {
            endType = Integer.valueOf(0);
        } else if("oval".equals(type)) {
            endType = Integer.valueOf(4);
        } else if("stealth".equals(type)) {
            endType = Integer.valueOf(2);
        } else if("triangle".equals(type)) {
            endType = Integer.valueOf(1);
        }
        
        return endType;
    }
    
    /**
     * Width and length share one scale: sm 0, med 1, lg 2. So "med" yields 1, and any other value,
     * including null, yields null.
     */
    public Integer getEndWidth(){
    	String w = object.getW();
    	
        Integer endWidth = null;
        if("lg".equals(w)) {
        	endWidth = Integer.valueOf(2);
        } else if("med".equals(w)) {
        	endWidth = Integer.valueOf(1);
        } else if("sm".equals(w)) {
        	endWidth = Integer.valueOf(0);
        }

    	return endWidth;
    }
    
    /**
     * Uses the same sm, med, lg scale as getEndWidth but reads len.
     */
    public Integer getEndLength(){
    	String len = object.getLen();
    	
    	Integer endLength = null;
        if("lg".equals(len)) {
        	endLength = Integer.valueOf(2);
        } else if("med".equals(len)) {
        	endLength = Integer.valueOf(1);
        } else if("sm".equals(len)) {
        	endLength = Integer.valueOf(0);
        }
        
    	return endLength;
    }
}
