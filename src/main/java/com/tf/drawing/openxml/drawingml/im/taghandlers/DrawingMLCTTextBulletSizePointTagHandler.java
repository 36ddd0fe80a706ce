/*
 * Parses a bullet size given in points. start creates a DrawingMLCTTextBulletSizePoint and, when
 * "val" is present, parses it with the font size simple type DrawingMLSTTextFontSize.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBulletSizePoint;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextFontSize;

import org.xml.sax.Attributes;

public class DrawingMLCTTextBulletSizePointTagHandler extends DrawingMLTagHandler<DrawingMLCTTextBulletSizePoint> {
	
	public DrawingMLCTTextBulletSizePointTagHandler(DrawingMLImportContext ctx) {
		super(ctx);
	}
	
	@Override
	public void start(String tag, Attributes attrs) {
		super.start(tag, attrs);
		this.object = new DrawingMLCTTextBulletSizePoint();
		
		// A missing "val" leaves the size unset rather than failing, and the empty object is still
		// kept.
		if ( attrs.getValue("val") != null )
			this.object.setVal(DrawingMLSTTextFontSize.createObjectFromString(attrs.getValue("val")));
	}
}
