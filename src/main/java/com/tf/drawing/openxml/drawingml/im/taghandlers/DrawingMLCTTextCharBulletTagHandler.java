/*
 * Parses a character bullet. start creates a DrawingMLCTTextCharBullet and copies the "char"
 * attribute into it as the raw string, with no conversion or length check.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextCharBullet;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public class DrawingMLCTTextCharBulletTagHandler extends DrawingMLTagHandler<DrawingMLCTTextCharBullet> {
	
	public DrawingMLCTTextCharBulletTagHandler(DrawingMLImportContext ctx) {
		super(ctx);
	}
	
	@Override
	public void start(String tag, Attributes attrs) {
		super.start(tag, attrs);
		this.object = new DrawingMLCTTextCharBullet();
		
		// Without "char", the bullet's character is not set here.
		if ( attrs.getValue("char") != null )
			this.object.setChar(attrs.getValue("char"));
	}
}
