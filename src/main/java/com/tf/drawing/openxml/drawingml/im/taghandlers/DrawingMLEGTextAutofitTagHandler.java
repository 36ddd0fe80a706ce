/*
 * Builds a DrawingMLEGTextAutofit recording which of three autofit modes a text body uses:
 * "noAutofit", "normAutofit" or "spAutoFit". getNewHandler opens a handler for only the first of
 * these children, and notifyElementEnd stores the result, so each instance reads one mode. The two
 * content-free modes go through DrawingMLCTEmptyElementTagHandler and are recorded as fresh model
 * objects, while normAutofit's own handler supplies its parsed object.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextNoAutofit;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextNormalAutofit;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextShapeAutofit;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextAutofit;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLElementContainerTagHandler;

import org.xml.sax.Attributes;

public class DrawingMLEGTextAutofitTagHandler extends DrawingMLElementContainerTagHandler<DrawingMLEGTextAutofit> {
	// a:normAutofit, a:noAutofit, a:spAutoFit

	private boolean isReadObject = false;	
	
	public DrawingMLEGTextAutofitTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	/**
	 * @see com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLElementContainerTagHandler#start(java.lang.String, org.xml.sax.Attributes)
	 */
	@Override
	public void start(String name, Attributes attributes) {
		super.start(name, attributes);
		
		object = new DrawingMLEGTextAutofit();
	}

	/**
	 * @see com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLElementContainerTagHandler#getNewHandler(java.lang.String)
	 */
	@Override
	public DrawingMLTagHandler getNewHandler(String name) {
		// Once any of the three modes has a handler, isReadObject stays true and every later
		// child, whatever its name, gets null.
		if(!isReadObject) {
			if(name.compareTo("noAutofit") == 0) {
				// "noAutofit" and "spAutoFit" share the empty-element handler because
				// notifyElementEnd never reads its object.
				DrawingMLCTEmptyElementTagHandler th = new DrawingMLCTEmptyElementTagHandler(getContext());
				th.setParent(this);
				isReadObject = true;
				return th;
			}
			else if(name.compareTo("normAutofit") == 0) {
				DrawingMLCTTextNormalAutofitTagHandler th = new DrawingMLCTTextNormalAutofitTagHandler(getContext());
				th.setParent(this);
				isReadObject = true;
				return th;
			}
			else if(name.compareTo("spAutoFit") == 0) {
				DrawingMLCTEmptyElementTagHandler th = new DrawingMLCTEmptyElementTagHandler(getContext());
				th.setParent(this);
				isReadObject = true;
				return th;
			}
		}
		
		return null;
	}
	
	/**
	 * @see com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLElementContainerTagHandler#notifyElementEnd(java.lang.String, com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler)
	 */
	@Override
	public void notifyElementEnd(String name, DrawingMLTagHandler th) {
		// An empty element's presence is marked by a new DrawingMLCTTextNoAutofit or
		// DrawingMLCTTextShapeAutofit; only "normAutofit" takes th's object.
		if(name.compareTo("noAutofit") == 0) {
			object.setNoAutofit(new DrawingMLCTTextNoAutofit());
		}
		if(name.compareTo("normAutofit") == 0) {
			object.setNormAutofit((DrawingMLCTTextNormalAutofit)th.getObject());
		}
		if(name.compareTo("spAutoFit") == 0) {
			object.setSpAutoFit(new DrawingMLCTTextShapeAutofit());
		}
		
		super.notifyElementEnd(name, th);
	}

}
