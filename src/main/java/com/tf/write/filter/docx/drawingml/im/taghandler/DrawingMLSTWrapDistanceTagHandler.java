/*
 * Parses decimal attribute text into a new DrawingMLSTWrapDistance holding that integer, and the
 * base handler's stringToObject hook delegates to this parser.
 */
package com.tf.write.filter.docx.drawingml.im.taghandler;

import com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLSimpleTypeTagHandler;
import com.tf.write.filter.docx.drawingml.model.DrawingMLSTWrapDistance;

public class DrawingMLSTWrapDistanceTagHandler extends
		DrawingMLSimpleTypeTagHandler<DrawingMLSTWrapDistance> {

	public static DrawingMLSTWrapDistance createObjectFromString(String value) {
		DrawingMLSTWrapDistance distance = new DrawingMLSTWrapDistance();
		// Integer.parseInt throws NumberFormatException on null or non-decimal text such as
		// "12.5"; "-3" gives -3.
		distance.setValue(Integer.parseInt(value));
		return distance;
	}

	@Override
	public DrawingMLSTWrapDistance stringToObject(String value) {
		return createObjectFromString(value);
	}
}
