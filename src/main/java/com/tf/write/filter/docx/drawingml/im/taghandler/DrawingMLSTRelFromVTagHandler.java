/*
 * Converts attribute text into a DrawingMLSTRelFromV through its valueOf; the static method serves
 * callers without a handler, and the base handler's stringToObject hook delegates to it.
 */
package com.tf.write.filter.docx.drawingml.im.taghandler;

import com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLEnumulationTypeTagHandler;
import com.tf.write.filter.docx.drawingml.model.DrawingMLSTRelFromV;

public class DrawingMLSTRelFromVTagHandler extends
		DrawingMLEnumulationTypeTagHandler<DrawingMLSTRelFromV> {

	public static DrawingMLSTRelFromV createObjectFromString(String value) {
		return DrawingMLSTRelFromV.valueOf(value);
	}

	@Override
	protected DrawingMLSTRelFromV stringToObject(String value) {
		return createObjectFromString(value);
	}
}
