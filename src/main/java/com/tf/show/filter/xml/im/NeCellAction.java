/*
 * On this table-style tag, makes NorthEast_Cell the reader's current style element and stores a
 * new, empty TableStyleContext for it.
 */
package com.tf.show.filter.xml.im;

import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleElement;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class NeCellAction extends TableStyleTagActions{
    public NeCellAction(String parentElement, TableStyleTagActions parent, TableStyleReader reader) {
        super(parentElement, parent, reader);
    }
    

    public void start(String localName, Attributes atts) throws SAXException {
        
        reader.setStyleElement(TableStyleElement.NorthEast_Cell);
        // A new context is created on each start, so the element begins empty every time this tag
        // is read.
        reader.getTableStyle().putTableStyleContext(TableStyleElement.NorthEast_Cell,
                new TableStyleContext());
    }    
}
