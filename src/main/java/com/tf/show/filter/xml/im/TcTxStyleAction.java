/*
 * Applies bold and italic from a table part's text style to the font attributes of the reader's
 * current style element. Only the value "on" sets them; any other value, or a missing attribute,
 * leaves the attributes untouched.
 */
package com.tf.show.filter.xml.im;

import com.tf.show.doc.text.ShowStyleConstants;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class TcTxStyleAction extends TableStyleTagActions{

    public TcTxStyleAction(String localName, TableStyleTagActions parent, TableStyleReader reader) {
        super(localName, parent, reader);
    }

    public void start(String localName, Attributes atts) throws SAXException {
        String isBold = atts.getValue("b");
        String isItalic = atts.getValue("i");
        
        if(isBold != null && isBold.equals("on")){
            ShowStyleConstants.setBold(reader.getFontStyleContext(), true);
        }
        if(isItalic != null && isItalic.equals("on")){
            ShowStyleConstants.setItalic(reader.getFontStyleContext(), true);
        }
    }

}
