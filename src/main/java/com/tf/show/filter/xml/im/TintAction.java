/*
 * Reads a tint value for a table style fill color and stores it in the current part's context.
 */
package com.tf.show.filter.xml.im;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

//parent1 : color , xxxClr element
class TintAction extends TableStyleTagActions{

    public TintAction(String localName, TableStyleTagActions parent, TableStyleReader reader) {
        super(localName, parent, reader);
    }

    /*
     * (non-Javadoc)
     * @see com.tf.show.filter.xml.im.TableStyleTagActions#start(java.lang.String, org.xml.sax.Attributes)
     */
    public void start(String localName, Attributes atts) throws SAXException {
        // The parent is the color tag, and its parent is the tag that holds the color; tints under
        // ln or lnRef are skipped.
        String parentName = getParent().getParent().getLocalName();
        if(parentName.equals("ln") || parentName.equals("lnRef")){
            // tints on line colors are ignored
        }
        else {
            TableStyleTagActions grandParent = getParent().getParent().getParent();
            // Only a color inside fill, as in fill > solidFill > schemeClr > tint, is stored. val
            // is divided by 100000, so 40000 becomes 0.4; tints in any other placement are only
            // logged.
            if(grandParent.getLocalName().equals("fill")){
                String v = atts.getValue("val");
                reader.getTableStyleContext().setTint(Float.valueOf(v) / 100000);
            }
            else{
                display();
            }
        }
    }
}
