/*
 * Builds a DrawingMLEGTextBulletColor from one of two children: "buClrTx", recorded as a fresh
 * DrawingMLCTTextBulletColorFollowText, or "buClr", whose DrawingMLCTColorTagHandler supplies a
 * parsed DrawingMLCTColor. start creates the model, and getNewHandler creates a handler for only
 * the first such child. notifyElementEnd sets the field that matches the ending element's name
 * before calling the base class.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBulletColorFollowText;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextBulletColor;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLElementContainerTagHandler;

import org.xml.sax.Attributes;

public class DrawingMLEGTextBulletColorTagHandler extends DrawingMLElementContainerTagHandler<DrawingMLEGTextBulletColor> {
	// a:buClr, a:buClrTx

	private boolean isReadObject = false;	
	
	public DrawingMLEGTextBulletColorTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	/**
	 * @see com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLElementContainerTagHandler#start(java.lang.String, org.xml.sax.Attributes)
	 */
	@Override
	public void start(String name, Attributes attributes) {
		super.start(name, attributes);
		
		object = new DrawingMLEGTextBulletColor();
	}

	/**
	 * @see com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLElementContainerTagHandler#getNewHandler(java.lang.String)
	 */
	@Override
	public DrawingMLTagHandler getNewHandler(String name) {
		// isReadObject makes the choice exclusive: after the first "buClrTx" or "buClr", all
		// further children get null, including a second color.
		if(!isReadObject) {
			if(name.compareTo("buClrTx") == 0) {
				// "buClrTx" has no content to keep, so an empty-element handler suffices and its
				// object is never read.
				DrawingMLCTEmptyElementTagHandler th = new DrawingMLCTEmptyElementTagHandler(getContext());
				th.setParent(this);
				isReadObject = true;
				return th;
			}
			else if(name.compareTo("buClr") == 0) {
				DrawingMLCTColorTagHandler th = new DrawingMLCTColorTagHandler(getContext());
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
		// A fresh DrawingMLCTTextBulletColorFollowText records "buClrTx"; th is not consulted.
		if(name.compareTo("buClrTx") == 0) {
			object.setBuClrTx(new DrawingMLCTTextBulletColorFollowText());
		}
		if(name.compareTo("buClr") == 0) {
			object.setBuClr((DrawingMLCTColor)th.getObject());
		}
		
		super.notifyElementEnd(name, th);
	}

}
