package com.tf.show.filter.xml.im;

import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleElement;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Sets a value indicating the horizontal first banding style type.  
 *
 */
class Band1HAction extends TableStyleTagActions {

    /**
     * Constructor.
     * @param localName
     * @param parent
     * @param tablePxReader 
     */
    public Band1HAction(String localName, TableStyleTagActions parent, TableStyleReader tablePxReader) {
        super(localName, parent, tablePxReader);
    }

    /**
     * Makes the first horizontal band the current style element and stores a new, empty
     * TableStyleContext for it, so a repeated tag starts from a fresh context.
     */
    public void start(String localName, Attributes attributes) throws SAXException {
        reader.setStyleElement(TableStyleElement.Band_1_Horizontal);
        reader.getTableStyle().putTableStyleContext(
            TableStyleElement.Band_1_Horizontal, new TableStyleContext());
    }
}
