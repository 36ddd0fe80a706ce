package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextSpacing;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextSpacingPercent;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextSpacingPoint;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

/**
 * [1] CT_TextSpacing description from DrawingML reference.
 * 
 * A spacing definition between lines of text within a paragraph. Setting this property defines
 * exactly how much space to use between lines. This is typically a positive value, but if the font
 * size is very small a negative value may give better results. This can be used to expand and condense
 * line spacing independent of the style, and may be used to keep two paragraphs with the
 * same line spacing settings looking consistent if one contains larger font size settings.
 *
 */
public class DrawingMLCTTextSpacingTagHandler extends DrawingMLTagHandler<DrawingMLCTTextSpacing> {
	
	/**
	 * Each flag lets only the first child of its kind get a handler. A repeated spcPct or spcPts
	 * gets null from getNewHandler. The flags are never reset in start, so they last as long as
	 * this handler instance.
	 */
	private boolean isReadSpcPct = false;
	private boolean isReadSpcPts = false;

	public DrawingMLCTTextSpacingTagHandler(DrawingMLImportContext context){
		super(context);
	}
	
	@Override
	public void start(String qName, Attributes attributes) {
		super.start(qName, attributes);
		// A new model object is made per start. Children are attached to it in notifyElementEnd,
		// so it must exist before any child element ends.
		object = new DrawingMLCTTextSpacing();
		return;
	}

	@Override
	public DrawingMLTagHandler getNewHandler(String qName){

		DrawingMLTagHandler handler = null;
		
		if (qName.compareTo("spcPct") == 0) {
			if (!isReadSpcPct) {
				handler = new DrawingMLCTTextSpacingPercentTagHandler(getContext());
				handler.setParent(this);
				isReadSpcPct = true;
			}
		} else if (qName.compareTo("spcPts") == 0) {
			if (!isReadSpcPts) {
				handler = new DrawingMLCTTextSpacingPointTagHandler(getContext());
				handler.setParent(this);
				isReadSpcPts = true;
			}
		}
		
		return handler;
	}

	@Override
	public void notifyElementEnd(String qName, DrawingMLTagHandler subHandler) {
		
		// The cast relies on getNewHandler having made the matching percent handler for this name.
		// If both children appear, both setters are called.
		if (qName.compareTo("spcPct") == 0) {
			object.setSpcPct((DrawingMLCTTextSpacingPercent) subHandler.getObject());
		}
		
		if (qName.compareTo("spcPts") == 0) {
			object.setSpcPts((DrawingMLCTTextSpacingPoint) subHandler.getObject());
		}
		
		// The base class is called only after the child's value is stored on the model.
		super.notifyElementEnd(qName, subHandler);
	}

}
