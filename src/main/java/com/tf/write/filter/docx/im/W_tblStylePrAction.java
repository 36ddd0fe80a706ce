/*
 * Opens a conditional override inside a table style. The current style must be of type 2, and it
 * is given a TableStyleOverrides holder if it lacks one. A new TableStyleOverride is then
 * registered in that holder under the type read from the attributes.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_TblStylePr;
import com.tf.write.model.properties.TableStyle;
import com.tf.write.model.properties.TableStyleOverride;
import com.tf.write.model.struct.TableStyleOverrides;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * w:tblStylePr
 * 
 */
class W_tblStylePrAction extends StyleTagAction {
	
	private final WordprocessingMLHandler wordprocessingMLHandler ;

	W_tblStylePrAction(WordprocessingMLHandler wordprocessingMLHandler) {
		this.wordprocessingMLHandler = wordprocessingMLHandler ;
	}

	public void start(String tag, Attributes atts) throws SAXException {
        // A missing style or a style of any other type ends parsing with a SAXException, which
        // also makes the cast below hold.
        if (wordprocessingMLHandler.style == null || wordprocessingMLHandler.style.getType() != 2) 
            throw new SAXException();

        TableStyle tblStyle = (TableStyle)wordprocessingMLHandler.style;
        // The holder is created once per style and then reused by later tblStylePr elements.
        TableStyleOverrides tblStyleOverrides = tblStyle.getTableStyleOverrides(true);
        if (tblStyleOverrides == null) {
            tblStyleOverrides = new TableStyleOverrides();
            tblStyle.setTableStyleOverrides(tblStyleOverrides);
        }

        // The override is kept in the handler so the nested tblPr can store its pool index on it
        // in W_tblPrAction.end.
        wordprocessingMLHandler.tblStyleOverride = new TableStyleOverride();
        tblStyleOverrides.setOverride(CT_TblStylePr.getType(atts), wordprocessingMLHandler.tblStyleOverride);
	}
}
