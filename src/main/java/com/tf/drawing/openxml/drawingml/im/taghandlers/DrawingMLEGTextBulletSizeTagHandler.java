/*
 * Builds a DrawingMLEGTextBulletSize from at most one of three children: "buSzTx", "buSzPct" or
 * "buSzPts". start creates the model. getNewHandler opens a handler only for the first such child,
 * using an empty-element handler for "buSzTx" and dedicated percent and point handlers for the
 * other two. notifyElementEnd then stores a fresh DrawingMLCTTextBulletSizeFollowText for
 * "buSzTx", or the child handler's parsed object for "buSzPct" and "buSzPts".
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBulletSizeFollowText;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBulletSizePercent;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBulletSizePoint;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextBulletSize;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLElementContainerTagHandler;

import org.xml.sax.Attributes;

public class DrawingMLEGTextBulletSizeTagHandler extends DrawingMLElementContainerTagHandler<DrawingMLEGTextBulletSize> {
	// a:buSzPct, a:buSzPts, a:buSzTx

	private boolean isReadObject = false;	
	
	public DrawingMLEGTextBulletSizeTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	/**
	 * @see com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLElementContainerTagHandler#start(java.lang.String, org.xml.sax.Attributes)
	 */
	@Override
	public void start(String name, Attributes attributes) {
		super.start(name, attributes);
		
		object = new DrawingMLEGTextBulletSize();
	}

	/**
	 * @see com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLElementContainerTagHandler#getNewHandler(java.lang.String)
	 */
	@Override
	public DrawingMLTagHandler getNewHandler(String name) {
		// After the first recognised child, isReadObject blocks all further handlers, so when both
		// "buSzPct" and "buSzPts" appear, only the first gets a handler.
		if(!isReadObject) {
			if(name.compareTo("buSzTx") == 0) {
				DrawingMLCTEmptyElementTagHandler th = new DrawingMLCTEmptyElementTagHandler(getContext());
				th.setParent(this);
				isReadObject = true;
				return th;
			}
			else if(name.compareTo("buSzPct") == 0) {
				DrawingMLCTTextBulletSizePercentTagHandler th = new DrawingMLCTTextBulletSizePercentTagHandler(getContext());
				th.setParent(this);
				isReadObject = true;
				return th;
			}
			else if(name.compareTo("buSzPts") == 0) {
				DrawingMLCTTextBulletSizePointTagHandler th = new DrawingMLCTTextBulletSizePointTagHandler(getContext());
				th.setParent(this);
				isReadObject = true;
				return th;
			}
		}
		
		// Unrecognised names, and every name after the first, get null.
		return null;
	}
	
	/**
	 * @see com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLElementContainerTagHandler#notifyElementEnd(java.lang.String, com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler)
	 */
	@Override
	public void notifyElementEnd(String name, DrawingMLTagHandler th) {
		// "buSzTx" is recorded by presence alone; th's object is not read, unlike the percent and
		// point branches, which cast it.
		if(name.compareTo("buSzTx") == 0) {
			object.setBuSzTx(new DrawingMLCTTextBulletSizeFollowText());
		}
		if(name.compareTo("buSzPct") == 0) {
			object.setBuSzPct((DrawingMLCTTextBulletSizePercent)th.getObject());
		}
		if(name.compareTo("buSzPts") == 0) {
			object.setBuSzPts((DrawingMLCTTextBulletSizePoint)th.getObject());
		}
		
		super.notifyElementEnd(name, th);
	}

}
