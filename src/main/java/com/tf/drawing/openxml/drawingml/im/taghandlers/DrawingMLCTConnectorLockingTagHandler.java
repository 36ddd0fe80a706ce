/*
 * Builds a DrawingMLCTConnectorLocking for its element and reads no attributes. getNewHandler
 * opens a child handler only for the first extLst, and notifyElementEnd stores the finished
 * extension list on the object. start must run before notifyElementEnd, because start creates the
 * object.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTConnectorLocking;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public class DrawingMLCTConnectorLockingTagHandler extends DrawingMLTagHandler<DrawingMLCTConnectorLocking> {

	/**
	 * Set when the first extLst child handler is made, so any later extLst tag gets a null
	 * handler.
	 */
	private boolean isReadExtLst = false;

	public DrawingMLCTConnectorLockingTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	public void start(String startTag, Attributes attributes) {
		super.start(startTag, attributes);

		object = new DrawingMLCTConnectorLocking();
	}

	public DrawingMLTagHandler getNewHandler(String startTag) {

		DrawingMLTagHandler handler = null;

		if (startTag.compareTo("extLst") == 0 && !isReadExtLst) {
			handler = new DrawingMLCTOfficeArtExtensionListTagHandler(getContext());
			handler.setParent(this);
			isReadExtLst = true;
		}

		return handler;
	}

	public void notifyElementEnd(String startTag, DrawingMLTagHandler handler) {

		if (startTag.compareTo("extLst") == 0) {
			object.setExtLst((DrawingMLCTOfficeArtExtensionList) handler.getObject());
		}
	}
}
