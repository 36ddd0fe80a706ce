/*
 * Builds a DrawingMLCTCustomColor from its optional name attribute and one color choice child.
 * getNewHandler asks a DrawingMLEGColorChoiceTagHandler whether it can handle the tag. If it can,
 * that wrapper is parented here and started under the synthetic tag _EG_ColorChoice, and the inner
 * handler it supplies is returned. When the group ends, notifyElementEnd receives that tag and
 * stores the group's object.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTCustomColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public class DrawingMLCTCustomColorTagHandler extends DrawingMLTagHandler<DrawingMLCTCustomColor> {

	private boolean isRead_EG_ColorChoice = false;

	public DrawingMLCTCustomColorTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	public void start(String startTag, Attributes attributes) {
		super.start(startTag, attributes);

		object = new DrawingMLCTCustomColor();

		if(attributes.getValue("name") != null)
			object.setName(attributes.getValue("name"));
	}

	public void notifyElementEnd(String startTag, DrawingMLTagHandler handler) {

		if(startTag.compareTo("_EG_ColorChoice") == 0) {
			object.setEGColorChoice((DrawingMLEGColorChoice)handler.getObject());
		}
	}

	public DrawingMLTagHandler getNewHandler(String startTag) {

		// Only the first recognised color child gets a handler; later color tags and unknown tags
		// get null.
		if(!isRead_EG_ColorChoice) {
			DrawingMLTagHandler newHandler = null;

			DrawingMLEGColorChoiceTagHandler handler = new DrawingMLEGColorChoiceTagHandler(getContext());
			newHandler = handler.getHandler(startTag);

			if(newHandler != null) {
				handler.setParent(this);
				handler.start("_EG_ColorChoice", null);
				isRead_EG_ColorChoice = true;

				return newHandler;
			}
		}

		return null;
	}
}
