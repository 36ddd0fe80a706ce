/*
 * Reads one path: start creates the DrawingMLCTPath2D and copies whichever of the w, h, fill,
 * stroke and extrusionOk attributes are present, getNewHandler wraps each child element in a fresh
 * choice handler, and notifyElementEnd appends each finished choice to the path. Segment order in
 * the path therefore follows element order.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DChoice;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;

import org.xml.sax.Attributes;

public class DrawingMLCTPath2DTagHandler extends DrawingMLTagHandler<DrawingMLCTPath2D>
{
	public DrawingMLCTPath2DTagHandler(DrawingMLImportContext context)
	{
		super(context);

	}

	@Override
	public void start(String namespaceURI, Attributes attributes)
	{
		super.start(namespaceURI, attributes);
		this.object = new DrawingMLCTPath2D();

		// Absent attributes are skipped, so the model keeps whatever values it starts with.
		if (attributes.getValue("w") != null) {
			this.object.setW(DrawingMLSTPositiveCoordinate.createObjectFromString(attributes.getValue("w")));
		}
		if (attributes.getValue("h") != null) {
			this.object.setH(DrawingMLSTPositiveCoordinate.createObjectFromString(attributes.getValue("h")));
		}
		if (attributes.getValue("fill") != null) {
			// fill is stored as its raw string, while stroke and extrusionOk go through
			// stringToBoolean.
			this.object.setFill(attributes.getValue("fill"));
		}
		if (attributes.getValue("stroke") != null) {
			this.object.setStroke(stringToBoolean(attributes.getValue("stroke")));
		}
		if (attributes.getValue("extrusionOk") != null) {
			this.object.setExtrusionOk(stringToBoolean(attributes.getValue("extrusionOk")));
		}

	}

	@Override
	public void notifyElementEnd(String namespaceURI, DrawingMLTagHandler sender)
	{
		// Choices arrive under the name _CT_Path2DChoice, the same name given to the choice
		// handler's start below, not under the segment element names.
		if (namespaceURI.compareTo("_CT_Path2DChoice") == 0) {
			this.object.addCTPath2DChoice((DrawingMLCTPath2DChoice) sender.getObject());
		}
	}

	@Override
	public DrawingMLTagHandler getNewHandler(String namespaceURI)
	{
		DrawingMLTagHandler handler = null;
		DrawingMLCTPath2DChoiceTagHandler choiceTagHandler = null;

		// A new choice is made for every child, so each choice holds one segment.
		choiceTagHandler = new DrawingMLCTPath2DChoiceTagHandler(this.getContext());

		// The choice decides which segment names it supports; a null result means the element is
		// not a segment, and the unused choice is dropped without being started.
		handler = choiceTagHandler.getHandler(namespaceURI);
		if (handler != null) {
			choiceTagHandler.setParent(this);
			// The choice has no element of its own, so it is started with null attributes; this
			// runs before the segment ends, so the choice's object exists when its
			// notifyElementEnd fills it.
			choiceTagHandler.start("_CT_Path2DChoice", null);
		}

		return handler;
	}

}
