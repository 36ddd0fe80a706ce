/*
 * Parses the non-visual drawing properties of a shape into a new DrawingMLCTNonVisualDrawingProps.
 * start reads the id, name, descr and hidden attributes; a missing attribute leaves its field
 * unset. getNewHandler creates handlers for the hlinkClick, hlinkHover and extLst children, each
 * at most once per instance. notifyElementEnd stores each finished child's object on the matching
 * setter. Both hyperlink kinds share DrawingMLCTHyperlinkTagHandler and are told apart only by the
 * element name.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTHyperlink;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTNonVisualDrawingProps;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTDrawingElementId;

import org.xml.sax.Attributes;

/**
 * CT_NonVisualDrawingProps
 * 
 */
public class DrawingMLCTNonVisualDrawingPropsTagHandler extends DrawingMLTagHandler<DrawingMLCTNonVisualDrawingProps> {

	/**
	 * Once-only flags, set when the handler for that child is created and never reset.
	 */
	private boolean isReadHlinkClick = false;
	private boolean isReadHlinkHover = false;
	private boolean isReadExtLst = false;

	/**
	 * DrawingMLCTNonVisualDrawingPropsTagHandler
	 */
	public DrawingMLCTNonVisualDrawingPropsTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void start(String name, Attributes attributes) {
		super.start(name, attributes);

		object = new DrawingMLCTNonVisualDrawingProps();

		// id
		if (attributes.getValue("id") != null) {
			// The id text is parsed into a DrawingMLSTDrawingElementId rather than kept as a
			// string.
			object.setId(DrawingMLSTDrawingElementId.createObjectFromString(attributes.getValue("id")));
		}

		// name
		if (attributes.getValue("name") != null) {
			object.setName(attributes.getValue("name"));
		}

		// descr
		if (attributes.getValue("descr") != null) {
			object.setDescr(attributes.getValue("descr"));
		}

		// hidden
		if (attributes.getValue("hidden") != null) {
			// The flag text is converted by the inherited stringToBoolean.
			object.setHidden(stringToBoolean(attributes.getValue("hidden")));
		}

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public DrawingMLTagHandler getNewHandler(String name) {

		// A repeated or unrecognised child name returns null.
		DrawingMLTagHandler handler = null;

		if (name.compareTo("hlinkClick") == 0 && !isReadHlinkClick) {
			handler = new DrawingMLCTHyperlinkTagHandler(getContext());
			handler.setParent(this);
			isReadHlinkClick = true;
		} else if (name.compareTo("hlinkHover") == 0 && !isReadHlinkHover) {
			handler = new DrawingMLCTHyperlinkTagHandler(getContext());
			handler.setParent(this);
			isReadHlinkHover = true;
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
		// Each cast relies on the child having been created by getNewHandler for that same name.
		if (qname.compareTo("hlinkClick") == 0) {
			// hlinkClick
			object.setHlinkClick((DrawingMLCTHyperlink) childHandler.getObject());
		}

		if (qname.compareTo("hlinkHover") == 0) {
			// hlinkHover
			object.setHlinkHover((DrawingMLCTHyperlink) childHandler.getObject());
		}

		if (qname.compareTo("extLst") == 0) {
			// extLst
			object.setExtLst((DrawingMLCTOfficeArtExtensionList) childHandler.getObject());
		}
	}

}
