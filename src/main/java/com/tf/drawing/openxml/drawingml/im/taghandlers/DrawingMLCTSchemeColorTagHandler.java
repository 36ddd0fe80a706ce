/*
 * Reads a scheme color element. start records the val attribute and, for picture imports, builds
 * an MSOColorContext whose input color points at the named color-scheme entry. Child color
 * transforms go through a "_EG_ColorTransform" group handler. When that group ends, picture
 * imports merge its color context into this one, while other imports append the transform to the
 * model.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.MSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.MSOColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSchemeColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorTransform;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

/**
 * This class translates a  SchemeColor.
 */
public class DrawingMLCTSchemeColorTagHandler extends DrawingMLTagHandler<DrawingMLCTSchemeColor> {

	/**
	 * Created in start only when the import type is PICTURE, so getMSOColorContext returns null
	 * for other import types.
	 */
	private MSOColorContext msoColorContext = null;
	
    public DrawingMLCTSchemeColorTagHandler(DrawingMLImportContext context) {
        super(context);
    }
    
    public MSOColorContext getMSOColorContext() {
		return msoColorContext;
	}
    
    public void start(String uri, Attributes attrs) {
        super.start(uri, attrs);
        object = new DrawingMLCTSchemeColor();   
        
        //ST_SchemeColorVal val
        if (attrs.getValue("val") != null) {
        	object.setVal(attrs.getValue("val"));
        }
        
        if(getContext().getType() == DrawingMLImportContext.Type.PICTURE) {
        	this.msoColorContext = new MSOColorContext();
        	 // Without a val attribute the context is still created, but it gets no input color.
        	 if (object.getVal() != null) {
        		 // The val string is mapped to a ColorSchemeKey, and that key's index becomes the
        		 // color value.
        		 ColorSchemeKey colorSchemeKey = ColorSchemeKey.getKey(object.getVal());
             	 MSOColor color = new MSOColor(0);
             	 // color type 8: the value is a color scheme index
             	 color.setType(8);
             	 color.setValue(colorSchemeKey.getIndex());
             	 this.getMSOColorContext().setInputColor(color);
             }
        }
    }

    public void notifyElementEnd(String uri, DrawingMLTagHandler mlHandler) {
    	if(getContext().getType() == DrawingMLImportContext.Type.PICTURE) {
    		// In picture mode the transform is not kept on the model; it is only folded into
    		// msoColorContext.
    		if (uri.compareTo("_EG_ColorTransform") == 0) {
    			msoColorContext.merge(((DrawingMLEGColorTransformTagHandler)mlHandler).getMSOColorContext());
            }
    	} else {
    		// EG_ColorTransform*
            if (uri.compareTo("_EG_ColorTransform") == 0)
                object.addEGColorTransform((DrawingMLEGColorTransform)mlHandler.getObject());
    	}
    }

    
    /**
     * A new group handler is built for every child tag. getHandler decides whether the tag belongs
     * to the color-transform group. Only then is the group attached to this parent and started
     * under the name that notifyElementEnd matches.
     */
    public DrawingMLTagHandler getNewHandler(String uri) {
        DrawingMLEGColorTransformTagHandler EGColorTransformHandler = new DrawingMLEGColorTransformTagHandler(getContext());
        DrawingMLTagHandler mlHandler = EGColorTransformHandler.getHandler(uri);
        if(mlHandler != null) {
            EGColorTransformHandler.setParent(this);
            EGColorTransformHandler.start("_EG_ColorTransform", null);
        }

        return mlHandler;
    }
}
