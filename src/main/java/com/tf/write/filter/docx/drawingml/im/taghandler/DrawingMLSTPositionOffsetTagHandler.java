/*
 * Turns position-offset text into a DrawingMLSTPositionOffset holding an int, through a static
 * converter that stringToObject reuses.
 */
package com.tf.write.filter.docx.drawingml.im.taghandler;

import com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLSimpleTypeTagHandler;
import com.tf.write.filter.docx.drawingml.model.DrawingMLSTPositionOffset;

/**
 * ST_PositionOffset
 *
 */
public class DrawingMLSTPositionOffsetTagHandler extends DrawingMLSimpleTypeTagHandler<DrawingMLSTPositionOffset> {
	public static DrawingMLSTPositionOffset createObjectFromString(String valStr) {
		DrawingMLSTPositionOffset obj = new DrawingMLSTPositionOffset();
		// Integer.parseInt accepts a sign, so "-5" gives -5. Decimals, spaces or values beyond int
		// range throw NumberFormatException.
		obj.setValue(Integer.parseInt(valStr));
		return obj;
	}

	@Override
	public DrawingMLSTPositionOffset stringToObject(String valStr) {
		return createObjectFromString(valStr);
	}

}
