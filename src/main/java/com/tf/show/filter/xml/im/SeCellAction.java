/*
 * Opens the south-east cell part of a table style. The start callback marks SouthEast_Cell as the
 * element being read and attaches a new, empty TableStyleContext to the table style under that
 * key.
 */
package com.tf.show.filter.xml.im;

import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleElement;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Implementation Action for "seCell"
 */
class SeCellAction extends TableStyleTagActions {

    public SeCellAction(String localname, TableStyleTagActions parent, TableStyleReader reader) {
        super(localname, parent, reader);
    }

    @Override
    public void start(String qName, Attributes att) throws SAXException {

        // <seCell/>

        // southEast_Cel: att does not have attribute
        reader.setStyleElement(TableStyleElement.SouthEast_Cell);
        // A fresh context is made on each seCell start, so the settings read for it begin empty
        // rather than carrying over from another element.
        TableStyleContext southEast_CelContext = new TableStyleContext();
        reader.getTableStyle().putTableStyleContext(TableStyleElement.SouthEast_Cell, southEast_CelContext);
    }

}
