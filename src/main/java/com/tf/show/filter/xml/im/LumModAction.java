/*
 * Reads a lumMod color modifier and sets it on the current table style context when it belongs to
 * a fill; otherwise it calls display().
 */
package com.tf.show.filter.xml.im;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class LumModAction extends TableStyleTagActions {
    public LumModAction(String parentElement, TableStyleTagActions parent, TableStyleReader reader) {
        super(parentElement, parent, reader);
    }

    public void start(String localName, Attributes atts) throws SAXException {
        
        // The value is in thousandths of a percent; for example, val="50000" becomes 0.5.
        Float lumMod = Float.valueOf(atts.getValue("val")) / 100000;
        // The test starts one level up, at the color element's parent. A color inside solidFill
        // counts only when solidFill is directly in fill, and a color directly in fill counts as
        // well.
        String parent = this.getParent().getParent().getLocalName();
        if (parent.equals("solidFill")){
            String grandparent = this.getParent().getParent().getParent().getLocalName();
            if(grandparent.equals("fill")){
                reader.getTableStyleContext().setLumMod(lumMod);
            }else {display();}
        }else if (parent.equals("fill")){
            reader.getTableStyleContext().setLumMod(lumMod);    
        }else{display();}
    }
}
