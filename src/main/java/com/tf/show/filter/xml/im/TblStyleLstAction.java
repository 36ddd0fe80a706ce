/*
 * Reads the def attribute of the style list tag. When it maps to a known table style ID, that ID
 * becomes the document's default table style; otherwise the default is left as it was.
 */
package com.tf.show.filter.xml.im;

import com.tf.show.doc.table.style.factory.TableStyleIDList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class TblStyleLstAction extends TableStyleTagActions{

    public TblStyleLstAction(String localName, TableStyleTagActions parent, TableStyleReader reader) {
        super(localName, parent, reader);
    }
    
    /*
     * (non-Javadoc)
     * @see com.tf.show.filter.xml.im.TableStyleTagActions#start(java.lang.String, org.xml.sax.Attributes)
     */
    public void start(String localName, Attributes atts) throws SAXException {
        TableStyleIDList defTableStyle = TableStyleIDList.getTableStyleID(atts.getValue("def"));
        if(defTableStyle != null){
            reader.getTableStyleList().setDefaultTableStyle(defTableStyle);
        }
    }
}
