/*
 * Collects fonts keyed by name and writes them as a w:fonts element, with the default fonts first
 * and then every stored font.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

public class W_fonts implements IXMLExporter {
    Hashtable __tbl;

    private W_defaultFonts _defaultFonts = null;

    public W_fonts() {
        __tbl = new Hashtable();
    }

    public void set_defaultFonts(W_defaultFonts value) {
        this._defaultFonts = value;
    }

    public W_defaultFonts get_defaultFonts() {
        return this._defaultFonts;
    }

    public void addFont(W_font font) {
        // The first font added under a name is kept, and later ones with the same name are
        // ignored. A null name makes Hashtable throw NullPointerException.
        if (__tbl.get(font._name) == null) {
            __tbl.put(font._name, font);
        }
    }

    public Enumeration elements() {
        return __tbl.elements();
    }

    public void exportXML(W_wordDocument document, SimpleXmlSerializer w) throws IOException {
        w.writeStartElement("w:fonts"); //$NON-NLS-1$

        W_defaultFonts defaultFonts = this.get_defaultFonts();
        if (defaultFonts != null) {
            defaultFonts.exportXML(document, w);
        }

        // Hashtable enumeration order is not insertion order, so fonts may be written in any
        // order.
        Enumeration enumeration = this.elements();
        while (enumeration.hasMoreElements()) {
            ((W_font) enumeration.nextElement()).exportXML(document, w);
        }

        w.writeEndElement();
    }
}
