/*
 * Writes w:footnotePr: the properties inherited from HFtnEdnPropsElt first, then each separator
 * footnote in the order it was added.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;
import java.util.Vector;

/**
 * The footnote properties of the document (w:footnotePr) with the separator footnotes, as
 * W_endnotePr holds them for endnotes.
 */
public class W_footnotePr extends HFtnEdnPropsElt implements IXMLExporter {
    private Vector<W_footnote> _footnotes = new Vector<W_footnote>();

    public void addFootnote(W_footnote footnote) {
        _footnotes.addElement(footnote);
    }

    /**
     * Returns the live vector, so footnotes added through it are exported too.
     */
    public Vector<W_footnote> get_footnotes() {
        return _footnotes;
    }

    public void exportXML(W_wordDocument document, SimpleXmlSerializer w) throws InvalidFormatException, IOException {
        w.writeStartElement("w:footnotePr");
        // Runs before the footnotes, so its output comes first inside the element opened here.
        super.exportXML(document, w);
        for (W_footnote footnote : _footnotes) {
            footnote.exportXML(document, w);
        }
        w.writeEndElement();
    }
}
