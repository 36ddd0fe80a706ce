/*
 * Builds a sphere-coordinates model from the lat, lon and rev attributes of its element, each
 * parsed as a positive fixed angle.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSphereCoords;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

import org.xml.sax.Attributes;

public class DrawingMLCTSphereCoordsTagHandler extends
		DrawingMLTagHandler<DrawingMLCTSphereCoords> {

	public DrawingMLCTSphereCoordsTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	/** {@inheritDoc} */
	@Override
	public void start(String name, Attributes attributes) {
		super.start(name, attributes);
		object = new DrawingMLCTSphereCoords();
		// The three attributes are read independently, and any that are missing stay unset on the
		// new object.
		if ((attributes.getValue("lat")) != null) {
			object.setLat(DrawingMLSTPositiveFixedAngle
					.createObjectFromString(attributes.getValue("lat")));
		}
		if ((attributes.getValue("lon")) != null) {
			object.setLon(DrawingMLSTPositiveFixedAngle
					.createObjectFromString(attributes.getValue("lon")));
		}
		if ((attributes.getValue("rev")) != null) {
			object.setRev(DrawingMLSTPositiveFixedAngle
					.createObjectFromString(attributes.getValue("rev")));
		}
	}
}
