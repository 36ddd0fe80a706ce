/*
 * Holds a section's column layout: optional count, separator flag, spacing and equal-width flag,
 * plus an ordered list of W_col entries. exportXML writes the set attributes on w:cols, then each
 * column in list order as child elements. clone copies the set attributes and clones every column,
 * so the copy shares no W_col with the original.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class W_cols implements IXMLExporter, Cloneable{

    /**
     * Each null field means that attribute is not written.
     */
    private Boolean _equalWidth = null;
    private Integer _num = null;
    private Boolean _sep = null;
    private Integer _space = null;
    /**
     * Column entries in export order; the accessors below wrap this Vector and cast entries back
     * to W_col.
     */
    private Vector __vector = null;

    public W_cols() {
        __vector = new Vector();
    }

    public void exportXML(W_wordDocument doc, SimpleXmlSerializer serializer) throws IOException {

        serializer.writeStartElement("w:cols");

        if (get_num() != null){
            serializer.writeAttribute("w:num", get_num().toString());
        }

        if (get_sep() != null) {
            // A set Boolean always produces an attribute, "on" for true and "off" for false; only
            // null omits it.
            if (get_sep().booleanValue()){
                serializer.writeAttribute("w:sep", "on");
            } else {
                serializer.writeAttribute("w:sep", "off");
            }
        }

        if (get_space() != null){
            serializer.writeAttribute("w:space", get_space().toString());
        }

        if (get_equalWidth() != null) {
            if (get_equalWidth().booleanValue() == false){
                serializer.writeAttribute("w:equalWidth", "off");
            } else {
                serializer.writeAttribute("w:equalWidth", "on");
            }
        }

        // A column with neither width nor space set writes nothing, so there can be fewer w:col
        // children than size().
        for(int itr=0; itr < this.size(); itr++){
            this.elementAt(itr).exportXML(doc, serializer);
        }

        serializer.writeEndElement();
    }

    public int size() {
        return __vector.size();
    }

    public void addElement(W_col col) {
        __vector.addElement(col);
    }

    public void setElementAt(W_col col, int index) {
        // Replaces an existing entry; an index at or past size() throws
        // ArrayIndexOutOfBoundsException.
        __vector.setElementAt(col, index);
    }

    public W_col elementAt(int index) {
        return (W_col) __vector.elementAt(index);
    }

    public Enumeration elements() {
        return (__vector.elements());
    }

    public Integer get_num() {
        return _num;
    }

    public Boolean get_equalWidth() {
        return _equalWidth;
    }

    public Boolean get_sep() {
        return _sep;
    }

    public Integer get_space() {
        return _space;
    }

    public void set_equalWidth(boolean equalWidth) {
        _equalWidth = Boolean.valueOf(equalWidth);
    }

    public void set_sep(boolean sep) {
        _sep = Boolean.valueOf(sep);
    }

    public void set_space(int space) {
        if (Debug.DEBUG) {
            // Accepts 0 through 32766, checked only in debug builds.
            Debug.ASSERT(space >= 0 && space < 32767);
        }
        _space = new Integer(space);
    }

    public void set_num(int num) {
        if (Debug.DEBUG) {
            // Accepts 1 through 45, checked only in debug builds.
            Debug.ASSERT(num > 0 && num <= 45);
        }
        _num = new Integer(num);
    }
    
    public Object clone() {
        W_cols cols = new W_cols();
        
        if(get_equalWidth() != null)
            cols.set_equalWidth(get_equalWidth().booleanValue());
        
        if(get_num() != null)
            cols.set_num(get_num().intValue());

        if(get_sep() != null)
            cols.set_sep(get_sep().booleanValue());

        if(get_space() != null)
            cols.set_space(get_space().intValue());

        Enumeration enumeration = __vector.elements();
        while (enumeration.hasMoreElements()) {
            W_col col = (W_col) enumeration.nextElement();
            cols.addElement((W_col)col.clone());
        }

        return cols;
    }
}
