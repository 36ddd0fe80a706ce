/*
 * Stores a saturation modulation from a table style's satMod element on the current table style
 * context, but only when it sits inside a cell fill. Every other placement goes to display().
 */
package com.tf.show.filter.xml.im;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Implementation Action for "satMod"
 */
class SatModAction extends TableStyleTagActions {

    public SatModAction(String localname, TableStyleTagActions parent, TableStyleReader reader) {
        super(localname, parent, reader);
    }

    @Override
    public void start(String qName, Attributes att) throws SAXException {

        // The value is scaled by 100000, so val="75000" gives 0.75. A missing or non-numeric val
        // throws before any path is checked.
        Float size = Float.valueOf(att.getValue("val")) / 100000.0f;

        // The great-grandparent is checked only when the grandparent is solidFill. Both fill →
        // solidFill → color → satMod and fill → color → satMod reach setSatMod.
        String nodeNamePath = getParent().getParent().getLocalName();
        if (nodeNamePath.equals("solidFill")) {
            String parentNamePath = getParent().getParent().getParent().getLocalName();
            if (parentNamePath.equals("fill")) {
                reader.getTableStyleContext().setSatMod(size);
            } else {
                // Do not support
                display();
            }

        } else if (nodeNamePath.equals("fill")) {
            reader.getTableStyleContext().setSatMod(size);
        } else {
            // Do not support
            display();
        }
    }
}
