/*
 * Writes a w:endnotePr element: the inherited HFtnEdnPropsElt properties first, then each
 * collected endnote in the order it was added.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;
import java.util.Vector;

public class W_endnotePr extends HFtnEdnPropsElt implements IXMLExporter {
    private Vector<W_endnote> _endnotes = new Vector<W_endnote>();

    public W_endnotePr() {
    }

    public void addEndnote(W_endnote endnote) {
        this._endnotes.addElement(endnote);
    }

    /**
     * Returns the endnotes
     * 
     * @return the endnotes
     */
    public Vector<W_endnote> get_endnotes() {
        return this._endnotes;
    }

    public void exportXML(W_wordDocument document, SimpleXmlSerializer w) throws InvalidFormatException, IOException {
        w.writeStartElement("w:endnotePr"); //$NON-NLS-1$
        // Called after the start tag, so whatever the superclass writes lands inside w:endnotePr,
        // ahead of the endnotes.
        super.exportXML(document, w);

        for (int i = 0; i < this._endnotes.size(); i++)
            _endnotes.elementAt(i).exportXML(document, w);

        w.writeEndElement();
    }
}
