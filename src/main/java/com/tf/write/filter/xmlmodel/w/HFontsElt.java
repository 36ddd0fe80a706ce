/*
 * Holds five optional font-name attributes and writes them onto an element the caller has already
 * opened; it starts and ends no element of its own. exportXML emits the ones that are set,
 * skipping nulls, and needToExport tells the caller whether any would be written at all.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;

public abstract class HFontsElt implements IXMLExporter {

    private String ascii = null;

    private String fareast = null;

    private String h_ansi = null;

    private String hint = null;

    private String cs = null;

    public HFontsElt() {
    }
    
    /**
     * Emits in the order ascii, fareast, h-ansi, cs, hint, which puts cs before hint, unlike the
     * field order; each writer does nothing for a null value.
     */
    public void exportXML(W_wordDocument doc, SimpleXmlSerializer serializer)
            throws IOException {
    	write_ascii(serializer);
        write_fareast(serializer);
        write_h_ansi(serializer);
        write_cs(serializer);
        write_hint(serializer);
        
    }

    /**
     * @param serializer
     *            현재 element에 기록될 xml serializer.
     */
    public void write_ascii(SimpleXmlSerializer serializer) throws IOException {
        if (get_ascii() != null) {
            serializer.writeAttribute("w:ascii", get_ascii());
        }
    }

    /**
     * The fareast and h_ansi writers are private, so those two attributes are written only through
     * exportXML.
     */
    private void write_fareast(SimpleXmlSerializer serializer) throws IOException {
        if (get_fareast() != null) {
            serializer.writeAttribute("w:fareast", get_fareast());
        }
    }

    private void write_h_ansi(SimpleXmlSerializer serializer) throws IOException {
        if (get_h_ansi() != null) {
            serializer.writeAttribute("w:h-ansi", get_h_ansi());
        }
    }

    public void write_cs(SimpleXmlSerializer serializer) throws IOException {
        if (get_cs() != null) {
            serializer.writeAttribute("w:cs", get_cs());
        }
    }

    public void write_hint(SimpleXmlSerializer serializer) throws IOException {
        if (get_hint() != null) {
            serializer.writeAttribute("w:hint", get_hint());
        }
    }

    public void set_ascii(String string) {
        ascii = string;
    }

    public void set_fareast(String string) {
        fareast = string;
    }

    public void set_h_ansi(String string) {
        h_ansi = string;
    }

    public void set_hint(String string) {
        hint = string;
    }

    public void set_cs(String cs) {
        this.cs = cs;
    }

    public String get_ascii() {
        return ascii;
    }

    public String get_fareast() {
        return fareast;
    }

    public String get_h_ansi() {
        return h_ansi;
    }

    public String get_hint() {
        return hint;
    }

    /**
     * @return cs 반환.
     */
    public String get_cs() {
        return cs;
    }
    
    /**
     * Returns true when at least one of the five values is non-null, e.g. only hint set gives
     * true; an all-null instance would export no attributes.
     */
    public boolean needToExport() {
        return (ascii != null || h_ansi != null || fareast != null || cs != null || hint != null);
    }
}
