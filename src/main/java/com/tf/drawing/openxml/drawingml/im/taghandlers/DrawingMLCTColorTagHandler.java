/*
 * Parses a color element whose single child is a color choice, and works in one of two modes
 * chosen by the import context type. In PICTURE mode the chosen color is merged into an
 * MSOColorContext that getMSOColorContext exposes. In every other mode the color is stored on the
 * DrawingMLCTColor model instead.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.MSOColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public class DrawingMLCTColorTagHandler extends DrawingMLTagHandler<DrawingMLCTColor> {
	/**
	 * Created in start only in PICTURE mode, so it stays null, and getMSOColorContext returns
	 * null, in every other mode or before start runs.
	 */
	private MSOColorContext msoColorContext = null;
    private boolean isRead_EG_ColorChoice = false;

    public DrawingMLCTColorTagHandler(DrawingMLImportContext context) {
    	super(context);
    }

    public MSOColorContext getMSOColorContext() {
		return msoColorContext;
	}

    @Override
	public void start(String namespaceURI, Attributes attr) {
    	super.start(namespaceURI, attr);
    	
    	this.object = new DrawingMLCTColor();
    	if (getContext().getType() == DrawingMLImportContext.Type.PICTURE) {
	    	msoColorContext = new MSOColorContext();
    	}
    }
    
    @Override
    public void notifyElementEnd(String name, DrawingMLTagHandler childTagHandler) {
    	// In PICTURE mode the model's color choice is never set; the color lives only in
    	// msoColorContext, which start created for this same mode.
    	if (getContext().getType() == DrawingMLImportContext.Type.PICTURE) {
    		// color
    		if (name.compareTo("_EG_ColorChoice") == 0) {
    			DrawingMLEGColorChoiceTagHandler cTagHandler = (DrawingMLEGColorChoiceTagHandler)childTagHandler;
    			msoColorContext.merge(cTagHandler.getMSOColorContext());
        	}
    	} else {
	    	if (name.compareTo("_EG_ColorChoice") == 0) {
	    		this.object.setEGColorChoice((DrawingMLEGColorChoice) childTagHandler.getObject());
	    	}
    	}
    }
    
    @Override
    public DrawingMLTagHandler getNewHandler(String name) {
    	DrawingMLTagHandler handler = null;
    	if (!isRead_EG_ColorChoice) {
			// _EG_ColorChoice
    		DrawingMLEGColorChoiceTagHandler egColorChoiceHandler = new DrawingMLEGColorChoiceTagHandler(this.getContext());
        	// The group handler decides whether the name is a color element; if it is not, the
        	// group is discarded and null is returned.
        	DrawingMLTagHandler _EG_ColorChoiceTmpHandler = egColorChoiceHandler.getHandler(name);
    		if (_EG_ColorChoiceTmpHandler != null) {
	    		isRead_EG_ColorChoice = true;
	    		handler = _EG_ColorChoiceTmpHandler;
		    	egColorChoiceHandler.setParent(this);
		    	// The group is started under the name _EG_ColorChoice with null attributes, and
		    	// _EG_ColorChoice is the name notifyElementEnd tests for.
		    	egColorChoiceHandler.start("_EG_ColorChoice", null);
    		}
    	}
    	return handler;
    }    
}
