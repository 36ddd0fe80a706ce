/*
 * Builds a horizontal-position model from one positioning element. start creates a fresh
 * DrawingMLImportCTPosH and fills relativeFrom from its attribute. getNewHandler hands out a child
 * handler for the first align or posOffset only, and notifyElementEnd stores that child's parsed
 * value on the model. The isReadObject flag is shared between these calls, so once either child is
 * accepted, every later child name gets null.
 */
package com.tf.write.filter.docx.drawingml.im.taghandler;

import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.write.filter.docx.drawingml.im.model.DrawingMLImportCTPosH;
import com.tf.write.filter.docx.drawingml.model.DrawingMLSTAlignH;
import com.tf.write.filter.docx.drawingml.model.DrawingMLSTPositionOffset;

import org.xml.sax.Attributes;

/**
 * CT_PosH (Horizontal Positioning)
 * 
 */
public class DrawingMLCTPosHTagHandler extends DrawingMLTagHandler<DrawingMLImportCTPosH> {

	/**
	 * Set by whichever of align or posOffset arrives first and never cleared, so a second child of
	 * either kind is not parsed.
	 */
	private boolean isReadObject = false;

	/**
	 * @constructor
	 */
	public DrawingMLCTPosHTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public void start(String name, Attributes attributes) {
		super.start(name, attributes);

		object = new DrawingMLImportCTPosH();

		// The attribute is optional; when it is absent, relativeFrom keeps whatever the new model
		// starts with. The raw text goes unchanged to DrawingMLSTRelFromH.valueOf through the
		// converter.
		if (attributes.getValue("relativeFrom") != null) {
			object.setRelativeFrom(DrawingMLSTRelFromHTagHandler.createObjectFromString(attributes
					.getValue("relativeFrom")));
		}
	}

	/**
	 * align or posOffset
	 */
	@Override
	public DrawingMLTagHandler getNewHandler(String name) {
		DrawingMLTagHandler tagHandler = null;

		if (isReadObject) {
			return tagHandler;
		}

		// align
		if (name.compareTo("align") == 0) {
			tagHandler = new DrawingMLSTAlignHTagHandler();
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
			// The cast holds because getNewHandler pairs align with DrawingMLSTAlignHTagHandler,
			// whose object type is DrawingMLSTAlignH.
			object.setAlign((DrawingMLSTAlignH) subTagHandler.getObject());
		} // posOffset
		if (name.compareTo("posOffset") == 0) {
			object.setPosOffset((DrawingMLSTPositionOffset) subTagHandler.getObject());
		}

		super.notifyElementEnd(name, subTagHandler);
	}
}
