/*
 * Holds the story of a header or footer and writes it as w:hdr or w:ftr with its type, followed by
 * its blocks in the order they were added.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.constant.IHdrFtrValue;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;
import java.util.Vector;

/**
 * A header (w:hdr) or footer (w:ftr) of a section; its type is the index in IHdrFtrValue.TYPE_NAME
 * (even, odd, first).
 */
public class W_hdr implements IXMLExporter, IHdrFtrValue {

    private boolean _header;

    /**
     * Written as TYPE_NAME[_type], so it must stay a valid index; 1 is used until set_type runs.
     */
    private int _type = 1;

    private Vector<IParaLevelElement> _paras = new Vector<IParaLevelElement>();

    public W_hdr(boolean header) {
        _header = header;
    }

    public boolean is_header() {
        return _header;
    }

    public void set_type(int type) {
        _type = type;
    }

    public int get_type() {
        return _type;
    }

    public void addParaLevelElement(IParaLevelElement paraElt) {
        _paras.addElement(paraElt);
    }

    /**
     * Returns the live vector, so changes show up in the next export.
     */
    public Vector<IParaLevelElement> getParaLevelElement() {
        return _paras;
    }

    public void exportXML(W_wordDocument doc, SimpleXmlSerializer s) throws InvalidFormatException, IOException {
        s.writeStartElement(_header ? "w:hdr" : "w:ftr");
        s.writeAttribute("w:type", TYPE_NAME[_type]);
        for (IParaLevelElement p : _paras) {
            p.exportXML(doc, s);
        }
        // An empty story still gets one empty paragraph, so the element never goes out without a
        // w:p.
        if (_paras.isEmpty()) {
            new W_p().exportXML(doc, s);
        }
        s.writeEndElement();
    }
}
