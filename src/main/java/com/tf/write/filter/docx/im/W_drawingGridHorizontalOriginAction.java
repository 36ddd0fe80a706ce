package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_TwipsMeasure;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The distance from left edge of the page, to the left edge of vertical grid lines.
 */
class W_drawingGridHorizontalOriginAction extends SettingsTagAction {
	private final WordprocessingMLHandler wordprocessingMLHandler;
	
	W_drawingGridHorizontalOriginAction(WordprocessingMLHandler wordprocessingMLHandler) {
		this.wordprocessingMLHandler = wordprocessingMLHandler;
	}
	
	@Override
	public void start(String namespace, Attributes attributes) throws SAXException {
		int val = CT_TwipsMeasure.getVal(attributes);
		// Only values other than 180 are stored, so a file that states the default leaves docPr as
		// it was.
		if(val != 180) { // default drawing horizontal origin.
			wordprocessingMLHandler.docPr.setDrawingGridHorizontalOrigin(val);
		}
	}
}
