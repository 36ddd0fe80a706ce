/*
 * Builds a DrawingMLCTPictureLocking model from one element. start reads the optional noCrop and
 * noChangeAspect attributes. getNewHandler gives the first extLst child to an extension-list
 * handler parented to this one, and notifyElementEnd stores that child's result on the model.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPictureLocking;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

/**
 * <p>CT_PictureLocking 태그 핸들러</p>
 */
public class DrawingMLCTPictureLockingTagHandler extends DrawingMLTagHandler<DrawingMLCTPictureLocking> {
	
	/**
	 * Ext Lst XML element 읽음 여부
	 */
	private boolean isReadExtLst = false;

	/**
	 * DrawingMLCTPictureLockingTagHandler 생성자.
	 * 
	 * @param context import context
	 */
	public DrawingMLCTPictureLockingTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	/**
	 * {@inheritDoc}
	 */
	public void start(String localName, Attributes attributes) {
		super.start(localName, attributes);
		object = new DrawingMLCTPictureLocking();
		// An absent attribute leaves its setter uncalled, so the model's default stands; present
		// values go through the inherited stringToBoolean.
		if (attributes.getValue("noCrop") != null) {
			object.setNoCrop(stringToBoolean(attributes.getValue("noCrop")));
		}
		if (attributes.getValue("noChangeAspect") != null) {
			object.setNoChangeAspect(stringToBoolean(attributes.getValue("noChangeAspect")));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public DrawingMLTagHandler getNewHandler(String localName) {
		DrawingMLTagHandler handler = null;
		// The flag lets only the first extLst get a handler; a repeat, or any other child name,
		// gets null.
		if (localName.compareTo("extLst") == 0 && !isReadExtLst) {
			handler = new DrawingMLCTOfficeArtExtensionListTagHandler(getContext());
			handler.setParent(this);
			isReadExtLst = true;
		}
		return handler;
	}

	/**
	 * {@inheritDoc}
	 */
	public void notifyElementEnd(String localName, DrawingMLTagHandler handler) {
		if (localName.compareTo("extLst") == 0)
			object.setExtLst((DrawingMLCTOfficeArtExtensionList) handler.getObject());
	}

}
