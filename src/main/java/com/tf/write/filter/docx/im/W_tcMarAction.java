/*
 * Handles the start of a table-cell margin element by giving the cell properties on top of
 * tcPrStack a new, empty Margins object, which replaces any margins that entry already had.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.model.properties.TableCellProperties;
import com.tf.write.model.struct.Margins;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * (<b>w:tcMar</b> <em>tcMar</em>)
 * <br> Table Cell Margins.
 *
 */
class W_tcMarAction extends TcPrTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_tcMarAction(WordprocessingMLHandler wordprocessingMLHandler){
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }
    /**{@inheritDoc}*/
    public void start(String uri, Attributes atts) throws SAXException {
    	// The entry was pushed by W_tcPrAction.start, so this relies on an enclosing w:tcPr being
    	// open.
    	final TableCellProperties tcPr = wordprocessingMLHandler.tcPrStack.peek();
        tcPr.setMargins(new Margins());
    }
    
}
