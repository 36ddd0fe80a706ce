/*
 * Builds a DrawingMLCTNonVisualConnectorProperties from up to four kinds of child element:
 * cxnSpLocks, stCxn, endCxn and extLst. getNewHandler creates a child handler for each kind at
 * most once per instance. notifyElementEnd then stores that child's parsed object through the
 * matching setter. stCxn and endCxn use the same handler type, DrawingMLCTConnectionTagHandler,
 * and are told apart only by the element name. The handler reads no attributes.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTConnection;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTConnectorLocking;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTNonVisualConnectorProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

/**
 * CT_NonVisualConnectorProperties
 * 
 */
public class DrawingMLCTNonVisualConnectorPropertiesTagHandler extends DrawingMLTagHandler<DrawingMLCTNonVisualConnectorProperties> {

	/**
	 * Set when the matching child handler is handed out and never cleared, so a repeated element
	 * gets no handler.
	 */
	private boolean isReadCxnSpLocks = false;
	private boolean isReadStCxn = false;
	private boolean isReadEndCxn = false;
	private boolean isReadExtLst = false;

	/**
	 * DrawingMLCTNonVisualConnectorPropertiesTagHandler
	 */
	public DrawingMLCTNonVisualConnectorPropertiesTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void start(String name, Attributes attributes) {
		super.start(name, attributes);

		object = new DrawingMLCTNonVisualConnectorProperties();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public DrawingMLTagHandler getNewHandler(String name) {

		// An unknown name or a second element of a kind already read returns null.
		DrawingMLTagHandler handler = null;

		if (name.compareTo("cxnSpLocks") == 0 && !isReadCxnSpLocks) {
			handler = new DrawingMLCTConnectorLockingTagHandler(getContext());
			handler.setParent(this);
			isReadCxnSpLocks = true;
		} else if (name.compareTo("stCxn") == 0 && !isReadStCxn) {
			// Start and end connections share one handler class; the name alone decides which
			// setter receives the result later.
			handler = new DrawingMLCTConnectionTagHandler(getContext());
			handler.setParent(this);
			isReadStCxn = true;
		} else if (name.compareTo("endCxn") == 0 && !isReadEndCxn) {
			handler = new DrawingMLCTConnectionTagHandler(getContext());
			handler.setParent(this);
			isReadEndCxn = true;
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
		// These checks are independent ifs, but because the names differ, at most one of them
		// matches a given qname.
		if (qname.compareTo("cxnSpLocks") == 0) {
			// cxnSpLocks
			object.setCxnSpLocks((DrawingMLCTConnectorLocking) childHandler.getObject());
		}

		if (qname.compareTo("stCxn") == 0) {
			// stCxn
			object.setStCxn((DrawingMLCTConnection) childHandler.getObject());
		}

		if (qname.compareTo("endCxn") == 0) {
			// endCxn
			object.setEndCxn((DrawingMLCTConnection) childHandler.getObject());
		}

		if (qname.compareTo("extLst") == 0) {
			// extLst
			object.setExtLst((DrawingMLCTOfficeArtExtensionList) childHandler.getObject());
		}
	}
}
