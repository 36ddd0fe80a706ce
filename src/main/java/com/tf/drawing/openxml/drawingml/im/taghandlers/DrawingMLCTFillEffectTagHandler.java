/*
 * Builds a DrawingMLCTFillEffect holding a single fill-properties group. The first child name that
 * a fill-properties wrapper accepts starts that wrapper under "_EG_FillProperties". After that the
 * read flag makes every later child get a null handler. notifyElementEnd stores the wrapper's
 * DrawingMLEGFillProperties on the fill effect.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFillEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGFillProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public class DrawingMLCTFillEffectTagHandler extends DrawingMLTagHandler<DrawingMLCTFillEffect> {

	/**
	 * Set once a fill has been accepted, so a second fill child does not replace the first.
	 */
	private boolean isRead_EG_FillProperties = false;

	public DrawingMLCTFillEffectTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public void start(String namespace, Attributes atts) {
		super.start(namespace, atts);

		object = new DrawingMLCTFillEffect();
	}

	@Override
	public void notifyElementEnd(String name, DrawingMLTagHandler handler) {
		if (name.compareTo("_EG_FillProperties") == 0) {
			object.setEGFillProperties((DrawingMLEGFillProperties) handler.getObject());
		}
	}

	@Override
	public DrawingMLTagHandler getNewHandler(String namespace) {
		DrawingMLEGFillPropertiesTagHandler handler;
		DrawingMLTagHandler newContentHandler = null;
		// Once the flag is set this block is skipped and newContentHandler stays null.
		if (isRead_EG_FillProperties == false) {
			handler = new DrawingMLEGFillPropertiesTagHandler(
					getContext());
			newContentHandler = handler.getHandler(namespace);
			if (newContentHandler != null) {
				handler.setParent(this);
				// The start name must match the string tested in notifyElementEnd, or the fill
				// would never be stored.
				handler.start("_EG_FillProperties", null);
				isRead_EG_FillProperties = true;
				return newContentHandler;
			}
		}
		return newContentHandler;
	}
}
