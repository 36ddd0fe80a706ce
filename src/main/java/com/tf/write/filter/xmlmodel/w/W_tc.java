/*
 * Models one table cell: optional cell properties plus the paragraph-level elements added to it.
 * They are written as a w:tc element with the properties first and the content after, in the order
 * it was added.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;

import java.io.IOException;
import java.util.Vector;

/**
 * A table cell (w:tc): its properties and its paragraphs and tables.
 */
public class W_tc implements ITblCell {

    private W_tcPr _tcPr;

    private Vector<IParaLevelElement> _paras = new Vector<IParaLevelElement>();

    public void addParaLevelElement(IParaLevelElement paraElt) {
        _paras.addElement(paraElt);
    }

    /**
     * Returns the live list, so changes made by the caller show up in the next export.
     */
    public Vector<IParaLevelElement> getParaLevelElement() {
        return _paras;
    }

    public void set_tcPr(W_tcPr tcPr) {
        _tcPr = tcPr;
    }

    public W_tcPr get_tcPr() {
        return _tcPr;
    }

    public boolean is_aml_annotation() {
        return false;
    }

    public void exportXML(W_wordDocument doc, SimpleXmlSerializer s) throws InvalidFormatException, IOException {
        s.writeStartElement("w:tc");
        if (_tcPr != null) {
            _tcPr.exportXML(doc, s);
        }
        for (IParaLevelElement p : _paras) {
            p.exportXML(doc, s);
        }
        // a cell ends with a paragraph
        if (_paras.isEmpty() || !(_paras.lastElement() instanceof W_p)) {
            // Example: a cell that is empty, or whose last element is a nested table, gets a fresh
            // empty W_p written after it; the stored list is not changed.
            new W_p().exportXML(doc, s);
        }
        s.writeEndElement();
    }
}
