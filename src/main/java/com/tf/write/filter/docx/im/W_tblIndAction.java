/*
 * Turns a tblInd element into a TableWidth indent. It stores the indent on the top of tblPrStack
 * or tblPrExStack, depending on the nearest parent.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_TblWidth;
import com.tf.write.model.struct.TableWidth;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * w:tblInd
 * 
 */
class W_tblIndAction extends TblPrExTagAction {
	
	private final WordprocessingMLHandler wordprocessingMLHandler ;

	W_tblIndAction(WordprocessingMLHandler wordprocessingMLHandler) {
		this.wordprocessingMLHandler = wordprocessingMLHandler ;
	}

	public void start(String tag, Attributes atts) throws SAXException {
		TableWidth indent;

		String nearestParent = getNearestParent(wordprocessingMLHandler.tagContext);

		int type = CT_TblWidth.getType(atts);
		int v = 0;
		
		if (CT_TblWidth.isWDefined(atts)) {
			v = CT_TblWidth.getW(atts);

			// Only types 1 and 2 keep the w value; any other type stores 0, so w=200 with type 3
			// gives an indent of 0. A missing w also gives 0.
			switch (type) {
			case 1:
			case 2:
				break;
			default:
				v = 0;
			}
		}
		
		indent = new TableWidth(v, type);

		// Any other parent stores nothing.
		if (nearestParent.equals("tblPr")) {
			wordprocessingMLHandler.tblPrStack.peek().setIndent(indent);
		} else if (nearestParent.equals("tblPrEx")) {
			wordprocessingMLHandler.tblPrExStack.peek().setIndent(indent);
		}
	}
}
