package com.tf.write.filter.docx.drawingml.im.taghandler;

import com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLEnumulationTypeTagHandler;
import com.tf.write.filter.docx.drawingml.model.DrawingMLSTRelFromH;

/**
 * ST_RelFromH
 *
 */

public class DrawingMLSTRelFromHTagHandler extends DrawingMLEnumulationTypeTagHandler<DrawingMLSTRelFromH> {
	/**
	 * Create DrawingMLSTRelFromH object from string
	 * 
	 * @param valStr is string
	 * @return DrawingMLSTRelFromH is object created from string 
	 */
	public static DrawingMLSTRelFromH createObjectFromString(String valStr) {
		// Called directly for the relativeFrom attribute of positionH. An unknown name throws
		// IllegalArgumentException, and null throws NullPointerException.
		return DrawingMLSTRelFromH.valueOf(valStr);
	}
	
	@Override
	protected DrawingMLSTRelFromH stringToObject(String valStr) {
		return createObjectFromString(valStr);
	}
}
