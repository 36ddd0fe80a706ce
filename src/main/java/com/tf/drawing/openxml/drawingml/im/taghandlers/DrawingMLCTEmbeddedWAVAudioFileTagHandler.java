/*
 * Reads an embedded WAV audio reference into a DrawingMLCTEmbeddedWAVAudioFile, copying three
 * optional attributes: the embed relationship, the name and the builtIn flag. Absent attributes
 * leave the model's defaults.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEmbeddedWAVAudioFile;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.ReferenceEmbeded;

import org.xml.sax.Attributes;

public class DrawingMLCTEmbeddedWAVAudioFileTagHandler
		extends DrawingMLTagHandler<DrawingMLCTEmbeddedWAVAudioFile> {

	public DrawingMLCTEmbeddedWAVAudioFileTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public void start(String namespace, Attributes atts) {
		super.start(namespace, atts);
		object = new DrawingMLCTEmbeddedWAVAudioFile();

		// SAX getValue(String) looks up by qualified name, so the attribute must be written
		// literally with the "r" prefix to be found. Its text is turned into a reference object by
		// ReferenceEmbeded.
		if (atts.getValue("r:embed") != null)
			object.setRembed(ReferenceEmbeded.paresReferenceEmbeded(atts.getValue("r:embed")));
		if (atts.getValue("name") != null)
			object.setName(atts.getValue("name"));
		// The builtIn text is converted by the inherited stringToBoolean helper.
		if (atts.getValue("builtIn") != null)
			object.setBuiltIn(stringToBoolean(atts.getValue("builtIn")));
	}
}
