/*
 * Records a table style fill reference from the idx attribute, routed by the enclosing tag.
 */
package com.tf.show.filter.xml.im;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A table style tag action.
 */
class FillRefAction extends TableStyleTagActions {
    
    public FillRefAction(String startStr, TableStyleTagActions action, TableStyleReader tableStyleReader) {
        super(startStr, action, tableStyleReader);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void start(String localName, Attributes attrs) throws SAXException {
        // idx must be present and an integer, or Integer.valueOf throws NumberFormatException;
        // e.g. idx="2" gives 2.
        Integer tablestyleid = Integer.valueOf(attrs.getValue("idx"));
        String parentLocalName = getParent().getLocalName();
        // Under tcStyle the index goes to the current style context, under tblBg to the table
        // background; any other parent calls display().
        if (parentLocalName.equals("tcStyle")) {
            reader.getTableStyleContext().setFillRef(tablestyleid);
        } else if (parentLocalName.equals("tblBg")) {
            reader.getTableStyle().setBackgroundFillRef(tablestyleid);
        } else {
            display();
        }
        
    }
    
}
