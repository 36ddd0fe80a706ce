package com.tf.show.filter.xml.im;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Implementation Action for "prstClr"
 */
class PrstClrAction extends TableStyleTagActions {

    public PrstClrAction(String localname, TableStyleTagActions parent, TableStyleReader reader) {
        super(localname, parent, reader);
    }

    @Override
    public void start(String qName, Attributes att) throws SAXException {
        // Nothing is stored for prstClr. Under fontRef it is skipped silently; anywhere else
        // display() is called.
        String parentName = getParent().getLocalName();
        // If the parent is 'fontRef', it must skip
        if (parentName.equals("fontRef") == false) {
            // Do not support
            display();
        }
    }
}
