/*
 * On start it only calls display(), whatever the attributes or parent tag; it stores nothing in
 * the table style reader or its table style.
 */
package com.tf.show.filter.xml.im;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A table style tag action.
 */
class FontsAction extends TableStyleTagActions {
    
    public FontsAction(String startStr, TableStyleTagActions action, TableStyleReader tableStyleReader) {
        super(startStr, action, tableStyleReader);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void start(String localName, Attributes attrs) throws SAXException {
        display();
    }
}
