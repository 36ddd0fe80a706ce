/*
 * Builds a blip-bullet model while parsing. start creates a fresh DrawingMLCTTextBlipBullet.
 * getNewHandler hands the first "blip" child to a blip handler whose parent is this one.
 * notifyElementEnd stores that handler's object as the bullet's blip.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlip;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBlipBullet;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public class DrawingMLCTTextBlipBulletTagHandler extends DrawingMLTagHandler<DrawingMLCTTextBlipBullet> {
	
	/**
	 * Set when the first "blip" handler is created, so any later "blip" element gets no handler.
	 */
	private boolean isReadBlip = false;
	
	public DrawingMLCTTextBlipBulletTagHandler(DrawingMLImportContext ctx) {
		super(ctx);
	}

	@Override
	public void start(String tag, Attributes attrs) {
		super.start(tag, attrs);
		this.object = new DrawingMLCTTextBlipBullet();
	}
	
	@Override
	public DrawingMLTagHandler getNewHandler(String tag) {
		DrawingMLTagHandler tagHandler = null;
		
		if ( tag.compareTo("blip") == 0 && isReadBlip == false) {
			tagHandler = new DrawingMLCTBlipTagHandler(getContext());
			tagHandler.setParent(this);
			isReadBlip = true;
		}
		
		return tagHandler;
	}
	
	@Override
	public void notifyElementEnd(String tag, DrawingMLTagHandler tagHandler) {
		if ( tag.compareTo("blip") == 0 ) {
			// The cast relies on the handler for "blip" producing a DrawingMLCTBlip, as the one
			// made in getNewHandler does.
			this.object.setBlip((DrawingMLCTBlip)tagHandler.getObject());
		}
	}
}
