package com.tf.write.filter.xmlmodel.vml;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.JDebug;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;

import java.io.IOException;

/**
 * The w:binData element.
 *
 */
public class W_binData {
    /**
     * Written as the element's character content. _name is used only when _nameType is 1.
     */
    private String _data;
    
    private boolean _referenced;
    private String _name;
    private int _nameType;

    public String get_name() {
        return _name;
    }
    public boolean was_referenced() {
        return _referenced;
    }
    public int get_nameType() {
        return _nameType;
    }
    
    
    
    /**
     * Generates xml of this element.
     * @param doc A document which is created when we export a document.
     * @param ser A serializer which writes xml data on to streams.
     */
    public void exportXML(W_wordDocument doc, SimpleXmlSerializer ser) throws IOException, InvalidFormatException {
        ser.writeStartElement("w:binData");
        String nameValue = "";
        switch (_nameType) {
        case 1:
            nameValue = "wordml://" + get_name();
            break;
        case 2:
            nameValue = "oledata.mso";
            break;
        default:
            if (JDebug.DEBUG) {
                JDebug.ASSERT(false, "Invalid Value", true);
            }
            break;
        }
        ser.writeAttribute("w:name", nameValue);
        ser.writeCharacters(_data);
        ser.writeEndElement();
        
    }
    
}
