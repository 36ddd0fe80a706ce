/*
 * Builds a TablePositioningProperties from a tblpPr element, copying only the attributes that are
 * present. These cover the distances from surrounding text, the vertical and horizontal anchors,
 * and the X and Y positions with their spec values. The result is added to the shared properties
 * pool, and its index is stored on the table properties at the top of tblPrStack.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_TblPPr;
import com.tf.write.model.properties.TablePositioningProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * w:tblpPr
 * 
 */

class W_tblpPrAction extends TblPrTagAction {
	
	private final WordprocessingMLHandler wordprocessingMLHandler ;

	W_tblpPrAction(WordprocessingMLHandler wordprocessingMLHandler) {
		this.wordprocessingMLHandler = wordprocessingMLHandler ;
	}

	public void start(String tag, Attributes atts) throws SAXException {
		TablePositioningProperties tablePositioningProperties = new TablePositioningProperties();

		// Each attribute is checked on its own, so an element that gives only tblpX and tblpY sets
		// just those two fields and leaves the rest as a new object has them.
		if (CT_TblPPr.isLeftFromTextDefined(atts)) {
			tablePositioningProperties.setLeftFromText(CT_TblPPr.getLeftFromText(atts));
		}
		if (CT_TblPPr.isRightFromTextDefined(atts)) {
			tablePositioningProperties.setRightFromText(CT_TblPPr.getRightFromText(atts));
		}
		if (CT_TblPPr.isTopFromTextDefined(atts)) {
			tablePositioningProperties.setTopFromText(CT_TblPPr.getTopFromText(atts));
		}
		if (CT_TblPPr.isBottomFromTextDefined(atts)) {
			tablePositioningProperties.setBottomFromText(CT_TblPPr.getBottomFromText(atts));
		}
		if (CT_TblPPr.isVertAnchorDefined(atts)) {
			tablePositioningProperties.setVAnchorValue(CT_TblPPr.getVertAnchor(atts));
		}
		if (CT_TblPPr.isHorzAnchorDefined(atts)) {
			tablePositioningProperties.setHAnchorValue(CT_TblPPr.getHorzAnchor(atts));
		}
		if (CT_TblPPr.isTblpXSpecDefined(atts)) {
			tablePositioningProperties.setTblpXSpec(CT_TblPPr.getTblpXSpec(atts));
		}
		if (CT_TblPPr.isTblpXDefined(atts)) {
			tablePositioningProperties.setTblpX(CT_TblPPr.getTblpX(atts));
		}
		if (CT_TblPPr.isTblpYSpecDefined(atts)) {
			tablePositioningProperties.setTblpYSpec(CT_TblPPr.getTblpYSpec(atts));
		}
		if (CT_TblPPr.isTblpYDefined(atts)) {
			tablePositioningProperties.setTblpY(CT_TblPPr.getTblpY(atts));
		}
		
		// When isEmpty reports that nothing was set, nothing is added to the pool and the table
		// properties keep whatever positioning they already had.
		if (!tablePositioningProperties.isEmpty()) {
			int tablePositioningProps = wordprocessingMLHandler.propsPool
					.addTablePositioningProperties(tablePositioningProperties);
			wordprocessingMLHandler.tblPrStack.peek().setTablePositioningProperties(tablePositioningProps);
		}
	}
}
