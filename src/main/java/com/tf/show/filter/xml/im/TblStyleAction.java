/*
 * Handles one tblStyle tag. It decides whether the style's settings are read from markup, and if
 * they are, registers the filled style under its styleId when the tag closes.
 */
package com.tf.show.filter.xml.im;

import com.tf.show.doc.table.style.factory.TableStyleFactory;
import com.tf.show.doc.table.style.factory.TableStyleIDList;
import com.tf.show.doc.table.style.template.TemporaryTableStyle;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class TblStyleAction extends TableStyleTagActions{

    /**
     * The raw styleId text, kept only for a temporary style and used as its key in the style list.
     */
    private String styleID;
    private boolean isTemporaryStyle = false;
    
    public TblStyleAction(String localName, TableStyleTagActions parent, TableStyleReader reader) {
        super(localName, parent, reader);
    }

    /*
     * (non-Javadoc)
     * @see com.tf.show.filter.xml.im.TableStyleTagActions#start(java.lang.String, org.xml.sax.Attributes)
     */
    public void start(String localName, Attributes atts) throws SAXException {
        String styleIDStr = atts.getValue("styleId");
        TableStyleIDList styleID = TableStyleIDList.getTableStyleID(styleIDStr);
        // A styleId that maps to a known ID with a built-in template is not read from markup. Any
        // other ID, including text that maps to no ID, gets a new TemporaryTableStyle that later
        // tags fill.
        if(styleID != null && TableStyleFactory.hasTemplate(getClass().getClassLoader(), styleID)) {
            isTemporaryStyle = false;
        }
        else {
            isTemporaryStyle = true;
            reader.setTableStyle(new TemporaryTableStyle());
            this.styleID = styleIDStr;
        }
        // The reader keeps this flag after the style closes, until the next tblStyle start sets it
        // again.
        reader.setTemporaryStyle(isTemporaryStyle);
    }

    /*
     * (non-Javadoc)
     * @see com.tf.show.filter.xml.im.TableStyleTagActions#end(java.lang.String)
     */
    public void end(String localName) throws SAXException {
        if(isTemporaryStyle) {
            TemporaryTableStyle tts = reader.getTableStyle();
            reader.getTableStyleList().addTemporaryTableStyle(styleID, tts);
        }
    }

}
