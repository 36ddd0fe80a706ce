/*
 * Builds a DrawingMLEGTextBullet naming a paragraph's bullet kind from the first of four children:
 * "buNone", "buAutoNum", "buChar" or "buBlip". start creates the model. getNewHandler picks a
 * handler by name, an empty-element handler for "buNone" and dedicated handlers for the other
 * three, and flips isReadObject so that no later child gets one. notifyElementEnd then records a
 * fresh DrawingMLCTTextNoBullet for "buNone", or casts the child handler's object to the matching
 * model type for the others.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextAutonumberBullet;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBlipBullet;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextCharBullet;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextNoBullet;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextBullet;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLElementContainerTagHandler;

import org.xml.sax.Attributes;

public class DrawingMLEGTextBulletTagHandler  extends DrawingMLElementContainerTagHandler<DrawingMLEGTextBullet> {
	// a:buNone, a:buAutoNum, a:buChar, a:buBlip

	private boolean isReadObject = false;	
	
	public DrawingMLEGTextBulletTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	/**
	 * @see com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLElementContainerTagHandler#start(java.lang.String, org.xml.sax.Attributes)
	 */
	@Override
	public void start(String name, Attributes attributes) {
		super.start(name, attributes);
		
		// Created after the base start, so the model is in place before any child ends.
		object = new DrawingMLEGTextBullet();
	}

	/**
	 * @see com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLElementContainerTagHandler#getNewHandler(java.lang.String)
	 */
	@Override
	public DrawingMLTagHandler getNewHandler(String name) {
		// The four kinds are exclusive: whichever comes first gets the handler, and every later
		// child gets null even when its name matches.
		if(!isReadObject) {
			if(name.compareTo("buNone") == 0) {
				// "buNone" has nothing to parse, so the generic empty-element handler is enough;
				// its object is never read.
				DrawingMLCTEmptyElementTagHandler th = new DrawingMLCTEmptyElementTagHandler(getContext());
				th.setParent(this);
				isReadObject = true;
				return th;
			}
			else if(name.compareTo("buAutoNum") == 0) {
				DrawingMLCTTextAutonumberBulletTagHandler th = new DrawingMLCTTextAutonumberBulletTagHandler(getContext());
				th.setParent(this);
				isReadObject = true;
				return th;
			}
			else if(name.compareTo("buChar") == 0) {
				DrawingMLCTTextCharBulletTagHandler th = new DrawingMLCTTextCharBulletTagHandler(getContext());
				th.setParent(this);
				isReadObject = true;
				return th;
			}
			else if(name.compareTo("buBlip") == 0) {
				DrawingMLCTTextBlipBulletTagHandler th = new DrawingMLCTTextBlipBulletTagHandler(getContext());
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
		// "buNone" becomes a new DrawingMLCTTextNoBullet rather than th's object; the other
		// branches rely on th being the handler that getNewHandler created for that same name.
		if(name.compareTo("buNone") == 0) {
			object.setBuNone(new DrawingMLCTTextNoBullet());
		}
		if(name.compareTo("buAutoNum") == 0) {
			object.setBuAutoNum((DrawingMLCTTextAutonumberBullet)th.getObject());
		}
		if(name.compareTo("buChar") == 0) {
			object.setBuChar((DrawingMLCTTextCharBullet)th.getObject());
		}
		if(name.compareTo("buBlip") == 0) {
			object.setBuBlip((DrawingMLCTTextBlipBullet)th.getObject());
		}
		
		super.notifyElementEnd(name, th);
	}

}
