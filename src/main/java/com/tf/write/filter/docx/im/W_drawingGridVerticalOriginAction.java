package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_TwipsMeasure;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The distance from top edge of page, to the top edge of horizontal grid lines.
 */
class W_drawingGridVerticalOriginAction extends SettingsTagAction {
	private final WordprocessingMLHandler wordprocessingMLHandler;
	
	W_drawingGridVerticalOriginAction(WordprocessingMLHandler wordprocessingMLHandler) {
		this.wordprocessingMLHandler = wordprocessingMLHandler;
	}
	
	public void start(String namespace, Attributes attributes) throws SAXException {
		int val = CT_TwipsMeasure.getVal(attributes);
		// 1985 twips is treated as the default and skipped. Any other origin, including zero, is
		// stored.
		if(val != 1985) { // default drawing vertical origin
			wordprocessingMLHandler.docPr.setDrawingGridVerticalOrigin(val);
		}
	}

}
