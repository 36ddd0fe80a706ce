/*
 * Reads a preferred cell width into the cell properties on top of tcPrStack.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_TblWidth;
import com.tf.write.model.struct.TableWidth;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <b>w:TblWidth</b>
 * (<b>w:tcW</b> <em>tcW</em>)
 * <br> Preferred Table Cell Width.
 *
 */
class W_tcWAction extends TcPrTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_tcWAction(WordprocessingMLHandler wordprocessingMLHandler){
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }
    /**{@inheritDoc}*/
    public void start(String uri, Attributes atts) throws SAXException {
        TableWidth width = new TableWidth();
        width.set_type(CT_TblWidth.getType(atts));
        
        // The width type is read first, but the width is stored only when the w attribute is
        // present. Without it the TableWidth is discarded and any earlier width on the cell is
        // kept.
        if (CT_TblWidth.isWDefined(atts)) {
            width.set_value(CT_TblWidth.getW(atts));
            wordprocessingMLHandler.tcPrStack.peek().setTcW(width);
        }
    }
    
}
