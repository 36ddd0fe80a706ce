/*
 * Reads a settings twips measure for the distance between horizontal drawing grid lines and stores
 * it only when it differs from 180.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_TwipsMeasure;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The distance between horizontal lines.
 */
class W_drawingGridVerticalSpacingAction extends SettingsTagAction {
	private final WordprocessingMLHandler wordprocessingMLHandler;
	
	W_drawingGridVerticalSpacingAction(WordprocessingMLHandler wordprocessingMLHandler) {
		this.wordprocessingMLHandler = wordprocessingMLHandler;
	}
	
	public void start(String namespace, Attributes attributes) throws SAXException {
		int val = CT_TwipsMeasure.getVal(attributes);
		// For example, 180 leaves docPr untouched, while 240 is stored as the vertical grid
		// spacing.
		if(val != 180) {
			wordprocessingMLHandler.docPr.setDrawingGridVerticalSpacing(val);
		}
	}

}
