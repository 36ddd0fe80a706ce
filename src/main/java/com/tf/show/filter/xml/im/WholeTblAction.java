/*
 * When the whole-table element starts, points the table style reader at Whole_Table and stores a
 * new, empty TableStyleContext for that element in the reader's table style; the reader field
 * comes from TableStyleTagActions, to which the constructor hands its arguments.
 */
package com.tf.show.filter.xml.im;

import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleElement;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class WholeTblAction extends TableStyleTagActions {

    public WholeTblAction(String localName, TableStyleTagActions parent, TableStyleReader tablePxReader) {
        super(localName, parent, tablePxReader);
    }

    public void start(String localName, Attributes attributes) throws SAXException {
        reader.setStyleElement(TableStyleElement.Whole_Table);
        reader.getTableStyle().putTableStyleContext(
            TableStyleElement.Whole_Table, new TableStyleContext());
    }
}
