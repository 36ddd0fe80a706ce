/*
 * Reads a tblCellSpacing element and builds a TableWidth from its width and type. It stores the
 * result on the top properties object of whichever stack matches the nearest parent: tblPrStack,
 * tblPrExStack or trPrStack.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.filter.docx.types.CT_TblWidth;
import com.tf.write.model.struct.TableWidth;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * w:tblCellSpacing
 */
class W_tblCellSpacingAction extends TagAction {
	
	private final WordprocessingMLHandler wordprocessingMLHandler ;

	W_tblCellSpacingAction(WordprocessingMLHandler wordprocessingMLHandler) {
		super(new String[] { "tblPr", "tblPrEx", "trPr" });
		this.wordprocessingMLHandler = wordprocessingMLHandler ;
	}

	public void start(String tag, Attributes atts) throws SAXException {
		String nearestParent = getNearestParent(wordprocessingMLHandler.tagContext);
		
		int type = CT_TblWidth.getType(atts);
		
		int v = 0;
		
		// When w is absent the spacing stays 0. Otherwise w is doubled, but a nonzero value of
		// type 2 is halved back: w=50 with type 1 gives 100, while w=50 with type 2 gives 50.
		if (CT_TblWidth.isWDefined(atts)) {
			v = CT_TblWidth.getW(atts) * 2;
			if (v != 0 && type == 2) {
				v /= 2;
			}
		}
		
		TableWidth cellSpacing = new TableWidth(v, type);
		
		// A parent other than these three stores nothing.
		if (nearestParent.equals("tblPr")) {
			wordprocessingMLHandler.tblPrStack.peek().setTblCellSpacing(cellSpacing);
		} else if (nearestParent.equals("tblPrEx")) {
			wordprocessingMLHandler.tblPrExStack.peek().setTblCellSpacing(cellSpacing);
		} else if (nearestParent.equals("trPr")) {
			wordprocessingMLHandler.trPrStack.peek().setTblCellSpacing(cellSpacing);
		}
	}
}
