/*
 * Collects the fill for a text run's underline. getNewHandler asks a throwaway fill-properties
 * group handler whether it knows the child element; if so, that group handler is parented to this
 * one, started under the name "_EG_FillProperties", and its inner handler is returned to parse the
 * child. notifyElementEnd then stores the object reported under that same name.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextUnderlineFillGroupWrapper;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGFillProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

/**
 * [1] CT_TextUnderlineFillGroupWrapper description from DrawingML reference.
 * 
 * This element specifies the fill to use on the text strokes for the contents of a text run.
 * 
 *
 */
public class DrawingMLCTTextUnderlineFillGroupWrapperTagHandler extends DrawingMLTagHandler<DrawingMLCTTextUnderlineFillGroupWrapper> {
	
	public DrawingMLCTTextUnderlineFillGroupWrapperTagHandler(DrawingMLImportContext context){
		super(context);
	}
	
	/**
	 * Set once a fill child has been accepted, so only the first recognized fill element is parsed
	 * and later ones get null.
	 */
	private boolean isRead_EG_FillProperties = false;
	
	@Override
	public void start(String qName, Attributes attributes) {
		super.start(qName, attributes);
		object = new DrawingMLCTTextUnderlineFillGroupWrapper();
		return;
	}

	@Override
	public void notifyElementEnd(String qName, DrawingMLTagHandler subHandler) {
		if (qName.compareTo("_EG_FillProperties") == 0) {
			object.setEGFillProperties((DrawingMLEGFillProperties) subHandler.getObject());
		}
		
	}

	@SuppressWarnings("unchecked")
	@Override
	public DrawingMLTagHandler getNewHandler(String qName){
		
		if (!isRead_EG_FillProperties) {
			DrawingMLEGFillPropertiesTagHandler egTagHandler = 
					new DrawingMLEGFillPropertiesTagHandler(this.getContext());
			
			DrawingMLTagHandler h = egTagHandler.getHandler(qName);
			
			// When the group handler does not know qName it is dropped and the flag stays false,
			// so a later fill child can still be accepted.
			if (h != null) {
				egTagHandler.setParent(this);
				egTagHandler.start("_EG_FillProperties", null);
				
				isRead_EG_FillProperties = true;
				return h;
			}
			
		}
		
		return null;
	}
}
