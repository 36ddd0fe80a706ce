/*
 * Keeps five revision display switches as bits of one byte, all on by default, and writes a
 * w:revisionView element only when at least one switch has been turned off. Every is_ getter and
 * set_ method works through a fixed mask from 0x1 to 0x10.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;

public class W_revisionView implements IXMLExporter {
    /**
     * 0x1F sets all five bits, 0x1 through 0x10, so every switch starts on.
     */
    private byte _default = 0x1F;
    /**
     * Bit flags: markup, comments, ins-del, formatting, ink-annotations.
     */
    private byte _properties;
    public W_revisionView() {
        _properties = _default;
    }
    /**
     * 
     * @param other
     * @param serializer
     * @throws InvalidFormatException
     * @throws IOException
     */
    public void exportXML(W_wordDocument other, SimpleXmlSerializer serializer) throws InvalidFormatException, IOException {
        // Only switches that are off appear, each written as "off". For example,
        // set_comments(false) leaves 0x1D, so the element carries w:comments="off" alone.
        if(_properties != _default) {
            serializer.writeStartElement("w:revisionView");
            
            if(!is_markup())
                serializer.writeAttribute("w:markup", "off");
            if(!is_comments())
                serializer.writeAttribute("w:comments", "off");
            if(!is_ins_del())
                serializer.writeAttribute("w:ins-del", "off");
            if(!is_formatting())
                serializer.writeAttribute("w:formatting", "off");
            if(!is_ink_annotations())
                serializer.writeAttribute("w:ink-annotations", "off");
            
            serializer.writeEndElement();
        }
    }
    public boolean is_markup() {
        return (_properties & 0x1) != 0;
    }
    public boolean is_comments() {
        return (_properties & 0x2) != 0;
    }
    public boolean is_ins_del() {
        return (_properties & 0x4) != 0;
    }
    public boolean is_formatting() {
        return (_properties & 0x8) != 0;
    }
    public boolean is_ink_annotations() {
        return (_properties & 0x10) != 0;
    }
    private void set(int bit, boolean on) {
        // Sets or clears one bit. The result is cast back to byte without loss, because only the
        // low five bits are ever used.
        _properties = (byte) (on ? _properties | bit : _properties & ~bit);
    }
    public void set_markup(boolean on) {
        set(0x1, on);
    }
    public void set_comments(boolean on) {
        set(0x2, on);
    }
    public void set_ins_del(boolean on) {
        set(0x4, on);
    }
    public void set_formatting(boolean on) {
        set(0x8, on);
    }
    public void set_ink_annotations(boolean on) {
        set(0x10, on);
    }
}
