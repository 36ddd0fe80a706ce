/*
 * Holds a section's page width, height, orientation and code as optional integers and writes the
 * ones that were set as attributes of one w:pgSz element. Orientation is kept as an index and
 * turned into its name from ORIENT_NAME only when written; clone returns a field-by-field copy.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.constant.IPaperValue;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;

/**
 * The page size of a section (w:pgSz) in twips. The orientation is the index in
 * IPaperValue.ORIENT_NAME. A value that was not set is null and not written.
 */
public class W_pgSz implements IXMLExporter, IPaperValue, Cloneable {

    private Integer _w, _h, _orient, _code;

    public void exportXML(W_wordDocument doc, SimpleXmlSerializer serializer) throws IOException {
        serializer.writeStartElement("w:pgSz");
        if (_w != null) {
            serializer.writeAttribute("w:w", _w.toString());
        }
        if (_h != null) {
            serializer.writeAttribute("w:h", _h.toString());
        }
        if (_orient != null) {
            // The stored index must lie inside ORIENT_NAME, or this lookup throws
            // ArrayIndexOutOfBoundsException during export; an orientation of 0 writes
            // ORIENT_NAME[0].
            serializer.writeAttribute("w:orient", ORIENT_NAME[_orient.intValue()]);
        }
        if (_code != null) {
            serializer.writeAttribute("w:code", _code.toString());
        }
        serializer.writeEndElement();
    }

    public Integer get_w() { return _w; }
    /**
     * Each setter boxes its int, so a value once set is always written.
     */
    public void set_w(int w) { _w = w; }
    public Integer get_h() { return _h; }
    public void set_h(int h) { _h = h; }
    public Integer get_orient() { return _orient; }
    public void set_orient(int orient) { _orient = orient; }
    public Integer get_code() { return _code; }
    public void set_code(int code) { _code = code; }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
    }
}
