/*
 * Converts attribute text into a DrawingMLSTWrapText through its valueOf; the static method serves
 * callers without a handler, and the base handler's stringToObject hook delegates to it.
 */
package com.tf.write.filter.docx.drawingml.im.taghandler;

import com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLEnumulationTypeTagHandler;
import com.tf.write.filter.docx.drawingml.model.DrawingMLSTWrapText;

public class DrawingMLSTWrapTextTagHandler extends
		DrawingMLEnumulationTypeTagHandler<DrawingMLSTWrapText> {

	public static DrawingMLSTWrapText createObjectFromString(String value) {
		return DrawingMLSTWrapText.valueOf(value);
	}

	@Override
	protected DrawingMLSTWrapText stringToObject(String value) {
		return createObjectFromString(value);
	}
}
