/*
 * Mirrors the horizontal handler for the vertical axis. start builds a DrawingMLImportCTPosV and
 * converts the optional relativeFrom through the vertical converter. getNewHandler accepts a
 * single align or posOffset child, using the vertical align handler. notifyElementEnd then puts
 * the parsed alignment or offset on the model. Because isReadObject is shared, an align after a
 * posOffset is refused just like a second posOffset.
 */
package com.tf.write.filter.docx.drawingml.im.taghandler;

import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.write.filter.docx.drawingml.im.model.DrawingMLImportCTPosV;
import com.tf.write.filter.docx.drawingml.model.DrawingMLSTAlignV;
import com.tf.write.filter.docx.drawingml.model.DrawingMLSTPositionOffset;

import org.xml.sax.Attributes;

/**
 * CT_PosV (Vertical Positioning)
 * 
 */
public class DrawingMLCTPosVTagHandler extends DrawingMLTagHandler<DrawingMLImportCTPosV> {
	
	/**
	 * Becomes true on the first accepted child; nothing in this class sets it back, so one handler
	 * instance reads at most one child.
	 */
	private boolean isReadObject = false;

	/**
	 * @constructor
	 */
	public DrawingMLCTPosVTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public void start(String name, Attributes attributes) {
		super.start(name, attributes);

		object = new DrawingMLImportCTPosV();
		
		if (attributes.getValue("relativeFrom") != null) {
			// Uses the vertical relativeFrom converter, not the horizontal one, so the value is
			// typed as the vertical enumeration.
			object.setRelativeFrom(DrawingMLSTRelFromVTagHandler.createObjectFromString(attributes.getValue("relativeFrom")));
		}
	}

	/**
	 * align or posOffset
	 */
	@Override
	public DrawingMLTagHandler getNewHandler(String name) {
		DrawingMLTagHandler tagHandler = null;

		if(isReadObject) {
			return tagHandler;
		}
		
		// align
		if (name.compareTo("align") == 0) {
			tagHandler = new DrawingMLSTAlignVTagHandler();
			tagHandler.setParent(this);
			isReadObject = true;
		} // posOffset
		else if (name.compareTo("posOffset") == 0) {
			tagHandler = new DrawingMLSTPositionOffsetTagHandler();
			tagHandler.setParent(this);
			isReadObject = true;
		}

		return tagHandler;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void notifyElementEnd(String name, DrawingMLTagHandler subTagHandler) {
		// align
		if (name.compareTo("align") == 0) {
			object.setAlign((DrawingMLSTAlignV) subTagHandler.getObject());
		} // posOffset
		if (name.compareTo("posOffset") == 0) {
			// posOffset shares DrawingMLSTPositionOffsetTagHandler with the horizontal case, so
			// the offset is parsed as an int in the same way.
			object.setPosOffset((DrawingMLSTPositionOffset) subTagHandler.getObject());
		}

		super.notifyElementEnd(name, subTagHandler);
	}
}
