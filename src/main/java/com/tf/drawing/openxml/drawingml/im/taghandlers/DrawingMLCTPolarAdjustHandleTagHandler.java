/*
 * Builds a DrawingMLCTPolarAdjustHandle from one element. start copies the radius and angle
 * attributes, and a single pos child is parsed by an adjustable-point handler whose result
 * notifyElementEnd stores as the position. Guide reference names are kept as raw strings, while
 * the limits are parsed into coordinate and angle simple types.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAdjPoint2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPolarAdjustHandle;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjCoordinate;

import org.xml.sax.Attributes;

/**
 * <p>CT_PolarAdjustHandle 태그 핸들러</p>
 */
public class DrawingMLCTPolarAdjustHandleTagHandler extends DrawingMLTagHandler<DrawingMLCTPolarAdjustHandle> {

	/**
	 * Pos XML element 읽음 여부
	 */
	private boolean isReadPos = false;

	/**
	 * DrawingMLCTPolarAdjustHandleTagHandler 생성자.
	 * 
	 * @param context import context
	 */
	public DrawingMLCTPolarAdjustHandleTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	/**
	 * {@inheritDoc}
	 */
	public void start(String localName, Attributes attributes) {
		super.start(localName, attributes);
		object = new DrawingMLCTPolarAdjustHandle();
		// Each attribute is optional and is set only when present; gdRefR and gdRefAng are passed
		// through unparsed.
		if (attributes.getValue("gdRefR") != null) {
			object.setGdRefR(attributes.getValue("gdRefR"));
		}
		if (attributes.getValue("minR") != null) {
			// Radius bounds parse as adjustable coordinates and angle bounds as adjustable angles,
			// each through its type's createObjectFromString.
			object.setMinR(DrawingMLSTAdjCoordinate.createObjectFromString(attributes.getValue("minR")));
		}
		if (attributes.getValue("maxR") != null) {
			object.setMaxR(DrawingMLSTAdjCoordinate.createObjectFromString(attributes.getValue(("maxR"))));
		}
		if (attributes.getValue("gdRefAng") != null) {
			object.setGdRefAng(attributes.getValue("gdRefAng"));
		}
		if (attributes.getValue("minAng") != null) {
			object.setMinAng(DrawingMLSTAdjAngle.createObjectFromString(attributes.getValue("minAng")));
		}
		if (attributes.getValue("maxAng") != null) {
			object.setMaxAng(DrawingMLSTAdjAngle.createObjectFromString(attributes.getValue("maxAng")));
		}

	}

	/**
	 * {@inheritDoc}
	 */
	public DrawingMLTagHandler getNewHandler(String localName) {
		DrawingMLTagHandler handler = null;
		// Only the first pos gets a handler; later ones and other names return null.
		if (localName.compareTo("pos") == 0 && !isReadPos) {
			handler = new DrawingMLCTAdjPoint2DTagHandler(getContext());
			handler.setParent(this);
			isReadPos = true;
		}
		return handler;
	}

	/**
	 * {@inheritDoc}
	 */
	public void notifyElementEnd(String localName, DrawingMLTagHandler handler) {
		// The cast expects the adjustable-point handler created for pos.
		if (localName.compareTo("pos") == 0) {
			object.setPos((DrawingMLCTAdjPoint2D) handler.getObject());
		}

	}

}
