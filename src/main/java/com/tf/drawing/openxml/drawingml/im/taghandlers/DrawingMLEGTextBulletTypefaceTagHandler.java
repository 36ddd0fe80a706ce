/*
 * Builds a DrawingMLEGTextBulletTypeface from the first of two children: "buFontTx", stored as a
 * fresh DrawingMLCTTextBulletTypefaceFollowText, or "buFont", whose DrawingMLCTTextFontTagHandler
 * supplies a parsed DrawingMLCTTextFont. start creates the model, and getNewHandler hands out one
 * child handler and sets isReadObject. notifyElementEnd writes the field named by the ending
 * element before calling the base class.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBulletTypefaceFollowText;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextFont;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextBulletTypeface;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLElementContainerTagHandler;

import org.xml.sax.Attributes;

public class DrawingMLEGTextBulletTypefaceTagHandler extends DrawingMLElementContainerTagHandler<DrawingMLEGTextBulletTypeface> {
	// a:buFont, a:buFontTx

	private boolean isReadObject = false;	
	
	public DrawingMLEGTextBulletTypefaceTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	/**
	 * @see com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLElementContainerTagHandler#start(java.lang.String, org.xml.sax.Attributes)
	 */
	@Override
	public void start(String name, Attributes attributes) {
		super.start(name, attributes);
		
		object = new DrawingMLEGTextBulletTypeface();
	}

	/**
	 * @see com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLElementContainerTagHandler#getNewHandler(java.lang.String)
	 */
	@Override
	public DrawingMLTagHandler getNewHandler(String name) {
		// Only one typeface choice is parsed: once "buFontTx" or "buFont" has a handler, any later
		// child gets null.
		if(!isReadObject) {
			if(name.compareTo("buFontTx") == 0) {
				// "buFontTx" carries no data that is kept, so an empty-element handler is used and
				// its object is ignored.
				DrawingMLCTEmptyElementTagHandler th = new DrawingMLCTEmptyElementTagHandler(getContext());
				th.setParent(this);
				isReadObject = true;
				return th;
			}
			else if(name.compareTo("buFont") == 0) {
				DrawingMLCTTextFontTagHandler th = new DrawingMLCTTextFontTagHandler(getContext());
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
		if(name.compareTo("buFontTx") == 0) {
			object.setBuFontTx(new DrawingMLCTTextBulletTypefaceFollowText());
		}
		if(name.compareTo("buFont") == 0) {
			// The cast relies on th being the DrawingMLCTTextFontTagHandler created for "buFont".
			object.setBuFont((DrawingMLCTTextFont)th.getObject());
		}
		
		super.notifyElementEnd(name, th);
	}

}
