/*
 * Reads a settings twips measure for the distance between vertical drawing grid lines and stores
 * it only when it differs from 180.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_TwipsMeasure;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The distance between vertical lines.
 */
class W_drawingGridHorizontalSpacingAction extends SettingsTagAction {
	private final WordprocessingMLHandler wordprocessingMLHandler;
	
	W_drawingGridHorizontalSpacingAction(WordprocessingMLHandler wordprocessingMLHandler) {
		this.wordprocessingMLHandler = wordprocessingMLHandler;
	}
	
	public void start(String namespace, Attributes attributes) throws SAXException {
		int val = CT_TwipsMeasure.getVal(attributes);
		// For example, a value of 180 is skipped and docPr keeps its setting, while a value of 360
		// is written.
		if(val != 180) { // default drawing horizontal spacing
			wordprocessingMLHandler.docPr.setDrawingGridHorizontalSpacing(val);
		}
	}
}
