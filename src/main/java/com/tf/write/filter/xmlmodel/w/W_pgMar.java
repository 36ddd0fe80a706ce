/*
 * Holds a section's page margins as seven optional integers and writes them as attributes of a
 * single w:pgMar element through exportXML, skipping any margin that was never set. The setters
 * box their int argument, so once a margin is set it cannot go back to null; clone returns a
 * field-by-field copy.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;

/**
 * The page margins of a section (w:pgMar) in twips. A margin that was not set is null and not
 * written.
 */
public class W_pgMar implements IXMLExporter, Cloneable {

    private Integer _top, _right, _bottom, _left, _header, _footer, _gutter;

    /**
     * Attributes come out in a fixed order: top, right, bottom, left, header, footer, gutter. With
     * nothing set, the element is written with no attributes.
     */
    public void exportXML(W_wordDocument doc, SimpleXmlSerializer serializer) throws IOException {
        serializer.writeStartElement("w:pgMar");
        write(serializer, "w:top", _top);
        write(serializer, "w:right", _right);
        write(serializer, "w:bottom", _bottom);
        write(serializer, "w:left", _left);
        write(serializer, "w:header", _header);
        write(serializer, "w:footer", _footer);
        write(serializer, "w:gutter", _gutter);
        serializer.writeEndElement();
    }

    /**
     * Every margin goes through here, so the rule that null means "leave the attribute out" lives
     * in one place.
     */
    private static void write(SimpleXmlSerializer serializer, String name, Integer value) throws IOException {
        if (value != null) {
            serializer.writeAttribute(name, value.toString());
        }
    }

    public Integer get_top() { return _top; }
    public void set_top(int v) { _top = v; }
    public Integer get_right() { return _right; }
    public void set_right(int v) { _right = v; }
    public Integer get_bottom() { return _bottom; }
    public void set_bottom(int v) { _bottom = v; }
    public Integer get_left() { return _left; }
    public void set_left(int v) { _left = v; }
    public Integer get_header() { return _header; }
    public void set_header(int v) { _header = v; }
    public Integer get_footer() { return _footer; }
    public void set_footer(int v) { _footer = v; }
    public Integer get_gutter() { return _gutter; }
    public void set_gutter(int v) { _gutter = v; }

    /**
     * Integer values cannot change, so the copy and the original can be edited apart without
     * affecting each other.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
    }
}
