/*
 * Holds one section column's width and the space after it, each optional, and writes them as a
 * w:col element.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;

public class W_col implements IXMLExporter , Cloneable{

    /**
     * -1 marks an unset value; the setters check their ranges only in debug builds, so elsewhere
     * any stored value is accepted.
     */
    private int _w = -1;
    private int _space = -1;

    public W_col() {

    }

    /**
     * Width must be above 0 and space at least 0, checked only in debug builds.
     */
    public W_col(int w, int space) {
        set_w(w);
        set_space(space);
    }

    public void exportXML(W_wordDocument doc, SimpleXmlSerializer serializer)
            throws IOException {

    
        if (_w != -1 || _space != -1){// a plain column writes no w:col
            serializer.writeStartElement("w:col");
            
            if (_w != -1){
                serializer.writeAttribute("w:w", Integer.toString(get_w()));
            }
            if (_space != -1){
                serializer.writeAttribute("w:space", Integer.toString(get_space()));
            }
            serializer.writeEndElement();
        }
    }

    public void set_w(int w) {
        if (Debug.DEBUG) {
            Debug.ASSERT(w > 0, "out of bounds : w(" + w + ")", true);
        }
        _w = w;
    }

    public void set_space(int space){
        if (Debug.DEBUG) {
            Debug.ASSERT(space >= 0, "out of bounds : space(" + space + ")", true);
        }
        _space = space;
    }
    
    public int get_w() {
        return _w;
    }

    public int get_space(){
        return _space;
    }
    
    /**
     * Builds the copy through the two-argument constructor, so both values pass through the
     * setters' checks again.
     */
    public Object clone(){
        return new W_col(this.get_w(),this.get_space());
    }
}
