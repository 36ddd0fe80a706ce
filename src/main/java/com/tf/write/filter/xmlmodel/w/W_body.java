/*
 * Holds the document body as an ordered list of sections and writes them inside w:body. exportXML
 * first sets the document's area to 0. It then passes each section its index and the total count,
 * e.g. index 2 of 3 for the last of three sections.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;
import com.tf.write.filter.xmlmodel.wx.WX_sect;

import java.io.IOException;
import java.util.Vector;

public class W_body implements IXMLExporter {

    protected Vector<WX_sect> _sections = new Vector();

    public void add_section(WX_sect section) {
        _sections.addElement(section);
    }

    public WX_sect getFirstSection() {
        // Throws ArrayIndexOutOfBoundsException on an empty body, just as getLastSection throws
        // NoSuchElementException.
        return _sections.elementAt(0);
    }

    public WX_sect getLastSection() {
        return _sections.lastElement();
    }

    public int countSection() {
        return _sections.size();
    }

    public WX_sect getSection(int i) {
        return _sections.elementAt(i);
    }

    public void exportXML(W_wordDocument doc, SimpleXmlSerializer serializer) throws InvalidFormatException, IOException {

        int i = 0;

        doc.set_area(0);

        serializer.writeStartElement("w:body");

        for (i = 0; i < _sections.size(); i++) {
            WX_sect sect = _sections.elementAt(i);
            sect.exportXML(doc, serializer, i, _sections.size());
        }

        serializer.writeEndElement();
    }
}
