/*
 * Parses a bullet size given as a percentage. start creates a DrawingMLCTTextBulletSizePercent
 * and, when a "val" attribute is present, sets it through
 * DrawingMLSTTextBulletSizePercent.createObjectFromString. Without "val" the value is not set.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBulletSizePercent;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextBulletSizePercent;

import org.xml.sax.Attributes;

public class DrawingMLCTTextBulletSizePercentTagHandler extends DrawingMLTagHandler<DrawingMLCTTextBulletSizePercent> {
	
	public DrawingMLCTTextBulletSizePercentTagHandler(DrawingMLImportContext ctx) {
		super(ctx);
	}
	
	@Override
	public void start(String tag, Attributes attrs) {
		super.start(tag, attrs);
		// A new model object is created on every start, replacing any object left from an earlier
		// use of this handler.
		this.object = new DrawingMLCTTextBulletSizePercent();
		
		if ( attrs.getValue("val") != null )
			this.object.setVal(DrawingMLSTTextBulletSizePercent.createObjectFromString(attrs.getValue("val")));
	}
}
