/*
 * Handles the swCell tag inside a style read from markup. It makes the southwest cell the reader's
 * current style element and gives that cell a new TableStyleContext, so that the fill, color and
 * text tags nested in swCell write their settings there.
 */
package com.tf.show.filter.xml.im;

import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleElement;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class SwCellAction extends TableStyleTagActions{

    public SwCellAction(String localName, TableStyleTagActions parent, TableStyleReader reader) {
        super(localName, parent, reader);
    }

    /*
     * (non-Javadoc)
     * @see com.tf.show.filter.xml.im.TableStyleTagActions#start(java.lang.String, org.xml.sax.Attributes)
     */
    public void start(String localName, Attributes atts) throws SAXException {
        // This must happen before the nested tags start, because the reader's getTableStyleContext
        // and getFontStyleContext look up their context by this element.
        reader.setStyleElement(TableStyleElement.SouthWest_Cell);
        reader.getTableStyle().putTableStyleContext(TableStyleElement.SouthWest_Cell
                , new TableStyleContext());
    }

}
