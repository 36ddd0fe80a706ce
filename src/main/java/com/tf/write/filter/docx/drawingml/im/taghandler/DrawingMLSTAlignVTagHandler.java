package com.tf.write.filter.docx.drawingml.im.taghandler;

import com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLEnumulationTypeTagHandler;
import com.tf.write.filter.docx.drawingml.model.DrawingMLSTAlignV;

/**
 * ST_AlignV
 *
 */
public class DrawingMLSTAlignVTagHandler extends DrawingMLEnumulationTypeTagHandler<DrawingMLSTAlignV> {
	/**
	 * Create DrawingMLSTAlignV object from string
	 * 
	 * @param valStr is string
	 * @return DrawingMLSTAlignV is object created from string 
	 */
	public static DrawingMLSTAlignV createObjectFromString(String valStr) {
		// Enum.valueOf needs an exact constant name. An unknown string throws
		// IllegalArgumentException, and null throws NullPointerException.
		return DrawingMLSTAlignV.valueOf(valStr);
	}
	
	@Override
	protected DrawingMLSTAlignV stringToObject(String valStr) {
		return createObjectFromString(valStr);
	}
}
