/*
 * Accepts a fontRef inside tcTxStyle without reading any attribute or storing anything; under any
 * other parent it calls display() instead, so only that parent passes quietly.
 */
package com.tf.show.filter.xml.im;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A table style tag action.
 */
class FontRefAction extends TableStyleTagActions {
    
    public FontRefAction(String startStr, TableStyleTagActions action, TableStyleReader tableStyleReader) {
        super(startStr, action, tableStyleReader);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void start(String localName, Attributes attrs) throws SAXException {
        String parentLocalName = getParent().getLocalName();
        if (!parentLocalName.equals("tcTxStyle")) {
            display();
        }
        
    }
}
