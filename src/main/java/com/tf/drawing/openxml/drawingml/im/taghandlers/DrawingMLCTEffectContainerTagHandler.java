/*
 * Parses an effect container element into a DrawingMLCTEffectContainer: start creates the model
 * and copies the optional type and name attributes. Each child element gets its own effect-group
 * wrapper handler. The wrapper is started under the name "_EG_Effect", and notifyElementEnd
 * matches that name to append the wrapper's DrawingMLEGEffect to the container.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectContainer;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGEffect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public class DrawingMLCTEffectContainerTagHandler
		extends DrawingMLTagHandler<DrawingMLCTEffectContainer> {

	public DrawingMLCTEffectContainerTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public void start(String namespace, Attributes atts) {
		super.start(namespace, atts);

		object = new DrawingMLCTEffectContainer();

		if (atts.getValue("type") != null)
			object.setType(atts.getValue("type"));
		if (atts.getValue("name") != null)
			object.setName(atts.getValue("name"));
	}

	/**
	 * Only the "_EG_Effect" name set up by getNewHandler is handled. Other child names are
	 * ignored.
	 */
	@Override
	public void notifyElementEnd(String name, DrawingMLTagHandler handler) {
		if (name.compareTo("_EG_Effect") == 0) {
			object.addEGEffect((DrawingMLEGEffect) handler.getObject());
		}
	}

	@Override
	public DrawingMLTagHandler getNewHandler(String name) {
		DrawingMLEGEffectTagHandler handler;
		DrawingMLTagHandler newContentHandler = null;
		// A new wrapper is built on every call and there is no read-once flag, so repeated effect
		// children each add their own entry to the container, in order.
		handler = new DrawingMLEGEffectTagHandler(
				getContext());
		// The wrapper picks the real handler for this child name, or returns null when the name is
		// not one of its effects.
		newContentHandler = handler.getHandler(name);
		if (newContentHandler != null) {
			// The wrapper is wired and started only when it accepted the name, so rejected names
			// leave no half-initialised wrapper attached to this parent.
			handler.setParent(this);
			handler.start("_EG_Effect", null);
		}
		return newContentHandler;
	}
}
