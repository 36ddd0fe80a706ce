package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_Height;
import com.tf.write.model.struct.RowHeight;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <b>w:TrPr.Height</b>
 * (<b>w:trHeight</b> <em>trHeight</em>)
 * <br> Table Row Height.
 *
 * 15.4.79 trHeight (Height of Table Row)
 *
 * This element specifies the row height for the host table row. The following rules shall
 * apply to these row heights:
 * • the minimum row height will always be overridden by the actual data height
 * • in order for a row to span multiple pages, it must be specified as at least auto height. A
 * row with a required height will not break across pages
 *
 */
class W_trHeightAction extends TrPrTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_trHeightAction(WordprocessingMLHandler wordprocessingMLHandler){
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }
    /**{@inheritDoc}*/
    public void start(String uri, Attributes atts) throws SAXException {
        // A RowHeight is created only if hRule or val is present. With neither, the row height is
        // left untouched.
        RowHeight h = null;
        if(CT_Height.isHRuleDefined(atts)){
            h = new RowHeight();
            h.setRule(CT_Height.getHRule(atts));
        }
        if(CT_Height.isValDefined(atts)){
            // A val without hRule still creates a height. The rule then keeps its default from
            // RowHeight.
            if(h == null) h = new RowHeight();
            
            h.setHeight(CT_Height.getVal(atts));
        }

        if(h != null) wordprocessingMLHandler.trPrStack.peek().setHeight(h);
    }
}
