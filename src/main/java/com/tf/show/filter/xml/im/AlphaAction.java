/*
 * Converts a table cell style's alpha value into a byte and stores it in the reader's current
 * table style context. This happens only when the action three levels up is a fill element; in any
 * other case the element is passed to display().
 */
package com.tf.show.filter.xml.im;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Sets a value indicating the alpha of the cell style.  
 *
 */
class AlphaAction extends TableStyleTagActions {

    /**
     * Constructor.
     * @param localName
     * @param parent
     * @param tablePxReader 
     */
    public AlphaAction(String localName, TableStyleTagActions parent, TableStyleReader tablePxReader) {
        super(localName, parent, tablePxReader);
    }

    public void start(String localName, Attributes attributes) throws SAXException {
        if (getParent().getParent().getParent().getLocalName().equals("fill")) {
            String strAlpha = attributes.getValue("val");
            float fAlpha = Float.valueOf(strAlpha);
            // The value is scaled from a range of 0–100000 to 0–255 and truncated. For example,
            // val="50000" gives 0.5 * 255 = 127.5, which is stored as 127.
            int alphaInByte = (int)(((fAlpha / 100000f) * 255));
            reader.getTableStyleContext().setAlpha(alphaInByte);
        } else {
            display();
        }
    }
}
