/*
 * Builds one path segment choice. A DrawingMLCTPath2DChoice is created in start, getNewHandler
 * hands the first recognised segment element (close, moveTo, lnTo, arcTo, quadBezTo or cubicBezTo)
 * to a matching child handler, and when that child ends notifyElementEnd stores its result in the
 * field of the choice that matches the element name. The namespaceURI argument carries these
 * element names, not a namespace. The isReadObject flag makes a choice hold at most one segment.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DArcTo;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DChoice;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DClose;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DCubicBezierTo;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DLineTo;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DMoveTo;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DQuadBezierTo;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLElementContainerTagHandler;

import org.xml.sax.Attributes;

public class DrawingMLCTPath2DChoiceTagHandler extends DrawingMLElementContainerTagHandler<DrawingMLCTPath2DChoice>
{
	/**
	 * Set when the first segment handler is handed out; from then on getNewHandler returns null
	 * for every name, so a second segment element gets no handler from this choice.
	 */
	private boolean isReadObject = false;

	public DrawingMLCTPath2DChoiceTagHandler(DrawingMLImportContext context)
	{
		super(context);
	}

	@Override
	public void start(String namespaceURI, Attributes attributes)
	{
		super.start(namespaceURI, attributes);

		// start must run before notifyElementEnd, because the setters there write into this
		// object.
		this.object = new DrawingMLCTPath2DChoice();
	}

	@Override
	public DrawingMLTagHandler getNewHandler(String namespaceURI)
	{
		DrawingMLTagHandler handler = null;

		if (!this.isReadObject) {
			if (namespaceURI.compareTo("close") == 0) {
				handler = new DrawingMLCTEmptyElementTagHandler(this.getContext());
				((DrawingMLCTEmptyElementTagHandler) handler).setParent(this);
				this.isReadObject = true;
			} else if (namespaceURI.compareTo("moveTo") == 0) {
				handler = new DrawingMLCTPath2DMoveToTagHandler(this.getContext());
				((DrawingMLCTPath2DMoveToTagHandler) handler).setParent(this);
				this.isReadObject = true;
			} else if (namespaceURI.compareTo("lnTo") == 0) {
				handler = new DrawingMLCTPath2DLineToTagHandler(this.getContext());
				((DrawingMLCTPath2DLineToTagHandler) handler).setParent(this);
				this.isReadObject = true;
			} else if (namespaceURI.compareTo("arcTo") == 0) {
				handler = new DrawingMLCTPath2DArcToTagHandler(this.getContext());
				((DrawingMLCTPath2DArcToTagHandler) handler).setParent(this);
				this.isReadObject = true;
			} else if (namespaceURI.compareTo("quadBezTo") == 0) {
				handler = new DrawingMLCTPath2DQuadBezierToTagHandler(this.getContext());
				((DrawingMLCTPath2DQuadBezierToTagHandler) handler).setParent(this);
				this.isReadObject = true;
			} else if (namespaceURI.compareTo("cubicBezTo") == 0) {
				handler = new DrawingMLCTPath2DCubicBezierToTagHandler(this.getContext());
				((DrawingMLCTPath2DCubicBezierToTagHandler) handler).setParent(this);
				this.isReadObject = true;
			}
		}

		// Null when the name is not a segment element or a segment was already taken, for example
		// an lnTo that follows a moveTo in the same choice.
		return handler;
	}

	@Override
	public void notifyElementEnd(String namespaceURI, DrawingMLTagHandler sender)
	{
		if (namespaceURI.compareTo("close") == 0) {
			// close carries no data, so a fresh close object is stored and the sender's object is
			// ignored.
			this.object.setClose(new DrawingMLCTPath2DClose());
		}
		if (namespaceURI.compareTo("moveTo") == 0) {
			// Each cast matches the handler type that getNewHandler creates for the same name.
			this.object.setMoveTo((DrawingMLCTPath2DMoveTo) sender.getObject());
		}
		if (namespaceURI.compareTo("lnTo") == 0) {
			this.object.setLnTo((DrawingMLCTPath2DLineTo) sender.getObject());
		}
		if (namespaceURI.compareTo("arcTo") == 0) {
			this.object.setArcTo((DrawingMLCTPath2DArcTo) sender.getObject());
		}
		if (namespaceURI.compareTo("quadBezTo") == 0) {
			this.object.setQuadBezTo((DrawingMLCTPath2DQuadBezierTo) sender.getObject());
		}
		if (namespaceURI.compareTo("cubicBezTo") == 0) {
			this.object.setCubicBezTo((DrawingMLCTPath2DCubicBezierTo) sender.getObject());
		}

		// The superclass call comes after the field is set, so the choice is complete by the time
		// the superclass handles the end.
		super.notifyElementEnd(namespaceURI, sender);
	}
}
