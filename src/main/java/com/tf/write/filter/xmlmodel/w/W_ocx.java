/*
 * Serializes one w:ocx element as an empty tag whose attributes come from nine string fields, and
 * a field left null is not written. Callers fill the object through the setters, then exportXML
 * writes it in one pass with no child elements and without reading its document argument.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IObjectElt;

import java.io.IOException;

public class W_ocx implements IObjectElt {
    private String  _id = null;
    private String  _name = null;
    private String  _classid = null;
    private String  _shapeid = null;
    private String  _class = null;
    private String  _w = null;
    private String _h = null;
    private String _align = null;
    private String _data = null;

    public void exportXML(W_wordDocument document, SimpleXmlSerializer serializer)
                throws InvalidFormatException, IOException {
        serializer.writeStartElement("w:ocx");

        // Attributes go out in a fixed order, w:data first and w:align last, whatever order the
        // fields were set in.
        if(_data != null)
            serializer.writeAttribute("w:data", _data);
        if(_id != null)
            serializer.writeAttribute("w:id", _id);
        if(_name != null)
            serializer.writeAttribute("w:name", _name);
        // The stored id gets a CLSID: prefix on output, so a value of ABC is written as
        // w:classid="CLSID:ABC". A value that already carries the prefix would be written with it
        // twice.
        if(_classid != null)
            serializer.writeAttribute("w:classid", "CLSID:" + _classid);
        if(_shapeid != null)
            serializer.writeAttribute("w:shapeid", _shapeid);
        if(_class != null)
            serializer.writeAttribute("w:class", _class);
        if(_w != null)
            serializer.writeAttribute("w:w", _w);
        if(_h != null)
            serializer.writeAttribute("w:h", _h);
        if(_align != null)
            serializer.writeAttribute("w:align", _align);

        serializer.writeEndElement();
    }
    public void set_id(String id) {
        _id = id;
    }
    public String get_shapeid() {
        return _shapeid;
    }
    public void set_shapeid(String shapeid) {
        _shapeid = shapeid;
    }
}
