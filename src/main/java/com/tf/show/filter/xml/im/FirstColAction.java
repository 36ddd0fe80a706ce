/*
 * Starts the first-column section of a table style: marks it as the reader's current style element
 * and stores a new, empty TableStyleContext for it in the table style.
 */
package com.tf.show.filter.xml.im;

import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleElement;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A table style tag action.
 */
class FirstColAction extends TableStyleTagActions {
    
    public FirstColAction(String startStr, TableStyleTagActions action, TableStyleReader tableStyleReader) {
        super(startStr,action, tableStyleReader);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void start(String localName, Attributes attrs) throws SAXException {
        TableStyleElement element = TableStyleElement.First_Colume;
        reader.setStyleElement(element);
        // A fresh context is made on each start; no attributes are read here.
        TableStyleContext ele = new TableStyleContext();
        reader.getTableStyle().putTableStyleContext(element, ele);
    }
}
