/*
 * Builds a TableWidth from a tblW element. It stores the width on the top of tblPrExStack when the
 * nearest parent is tblPrEx, and on the top of tblPrStack for every other parent.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.Debug;
import com.tf.write.filter.docx.types.CT_TblWidth;
import com.tf.write.model.struct.TableWidth;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * w:tblW
 * 
 */
class W_tblWAction extends TblPrTagAction {
	
	private final WordprocessingMLHandler wordprocessingMLHandler ;

	W_tblWAction(WordprocessingMLHandler wordprocessingMLHandler) {
		this.wordprocessingMLHandler = wordprocessingMLHandler ;
	}

	public void start(String tag, Attributes atts) throws SAXException {
		int w = CT_TblWidth.getW(atts);
		int type = CT_TblWidth.getType(atts);

		TableWidth tableWidth = new TableWidth();
		
		// Types 1 and 2 keep w, and type 3 forces the value to 0. Any other type leaves the value
		// as a new TableWidth has it. The checks run only when Debug.DEBUG is set.
		switch (type) {
		case 1:
		case 2:
			if (Debug.DEBUG) {
				Debug.ASSERT(CT_TblWidth.isWDefined(atts), "테이블 너비값이 설정되지 않았습니다.", true);
			}
			
			tableWidth.set_value(w);
			break;
		case 3:
			tableWidth.set_value(0);
			break;
		default:
			if (Debug.DEBUG) {
				Debug.ASSERT(false, "타입이 잘못 되었습니다." + type, true);
			}
		}

		tableWidth.set_type(type);

		String nearestParent = getNearestParent(wordprocessingMLHandler.tagContext);
		
		if (!nearestParent.equals("tblPrEx")) {
			wordprocessingMLHandler.tblPrStack.peek().setTblW(tableWidth);
		} else {
			wordprocessingMLHandler.tblPrExStack.peek().setTblW(tableWidth);
		}
	}
}
