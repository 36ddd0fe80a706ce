/*
 * Builds a DrawingMLCTNonVisualGraphicFrameProperties from its children. start creates the model
 * without reading any attributes. getNewHandler creates a locking handler for graphicFrameLocks
 * and an extension-list handler for extLst, each at most once per instance. notifyElementEnd
 * stores each finished child's parsed object through the matching setter.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGraphicalObjectFrameLocking;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTNonVisualGraphicFrameProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

/**
 * CT_NonVisualGraphicFrameProperties
 * 
 */
public class DrawingMLCTNonVisualGraphicFramePropertiesTagHandler extends DrawingMLTagHandler<DrawingMLCTNonVisualGraphicFrameProperties> {

	/**
	 * Set when the matching handler is handed out and never cleared, so a second graphicFrameLocks
	 * or extLst element gets no handler.
	 */
	private boolean isReadGraphicFrameLocks = false;
	private boolean isReadExtLst = false;

	/**
	 * DrawingMLCTNonVisualGraphicFramePropertiesTagHandler
	 */
	public DrawingMLCTNonVisualGraphicFramePropertiesTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void start(String name, Attributes attributes) {
		super.start(name, attributes);

		// No attributes are read, so the object holds only what child elements supply.
		object = new DrawingMLCTNonVisualGraphicFrameProperties();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public DrawingMLTagHandler getNewHandler(String name) {

		// Any name other than the two accepted children, or a repeat of one, returns null.
		DrawingMLTagHandler handler = null;

		// graphicFrameLocks is parsed by DrawingMLCTGraphicalObjectFrameLockingTagHandler, whose
		// result becomes the frame's locking settings.
		if (name.compareTo("graphicFrameLocks") == 0 && !isReadGraphicFrameLocks) {
			handler = new DrawingMLCTGraphicalObjectFrameLockingTagHandler(getContext());
			handler.setParent(this);
			isReadGraphicFrameLocks = true;
		} else if (name.compareTo("extLst") == 0 && !isReadExtLst) {
			handler = new DrawingMLCTOfficeArtExtensionListTagHandler(getContext());
			handler.setParent(this);
			isReadExtLst = true;
		}

		return handler;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void notifyElementEnd(String qname, DrawingMLTagHandler childHandler) {
		// The cast assumes the child for this name came from the locking handler created in
		// getNewHandler.
		if (qname.compareTo("graphicFrameLocks") == 0) {
			// graphicFrameLocks
			object.setGraphicFrameLocks((DrawingMLCTGraphicalObjectFrameLocking) childHandler.getObject());
		}

		if (qname.compareTo("extLst") == 0) {
			// extLst
			object.setExtLst((DrawingMLCTOfficeArtExtensionList) childHandler.getObject());
		}
	}

}
