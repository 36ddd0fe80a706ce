package com.tf.write.filter.docx.drawingml.im.taghandler;

import com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLEnumulationTypeTagHandler;
import com.tf.write.filter.docx.drawingml.model.DrawingMLSTAlignH;

/**
 * ST_AlignH
 *
 */
public class DrawingMLSTAlignHTagHandler extends DrawingMLEnumulationTypeTagHandler<DrawingMLSTAlignH> {
	/**
	 * Create DrawingMLSTAlignH object from string
	 * 
	 * @param valStr is string
	 * @return DrawingMLSTAlignH is object created from string 
	 */
	public static DrawingMLSTAlignH createObjectFromString(String valStr) {
		// Enum.valueOf needs an exact constant name. An unknown string throws
		// IllegalArgumentException, and null throws NullPointerException.
		return DrawingMLSTAlignH.valueOf(valStr);
	}
	
	@Override
	protected DrawingMLSTAlignH stringToObject(String valStr) {
		return createObjectFromString(valStr);
	}
}
