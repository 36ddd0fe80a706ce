/*
 * Collects deleted run text, possibly over several calls, and writes it as escaped character data
 * in a w:delText element.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.xmlmodel.util.XMLFilterUtil;

import java.io.IOException;

public class W_delText implements ITextRunContent {
    /**
     * Stays null until set or appended to; until then exportXML writes nothing and get_text
     * returns null.
     */
    protected StringBuffer _text = null;

    public W_delText() {
    }

    // <!ELEMENT w:delText (#PCDATA) >
    public void exportXML(W_wordDocument doc, SimpleXmlSerializer serializer) throws IOException {
        if (_text != null) {
            serializer.writeStartElement("w:delText");
            serializer.writeCharacters(XMLFilterUtil.toXMLString(_text.toString()));
            serializer.writeEndElement();
        }
    }
    
    public String get_text(){
        return (_text == null)? null : _text.toString();
    }

    /**
     * A null argument leaves any existing text in place; otherwise it replaces the text.
     */
    public void set_text(String text) {
        if (text != null)
            _text = new StringBuffer(text);
    }

    /**
     * Adds text that the parser hands over in several pieces.
     */
    public void append_text(String str) {
        // Text accumulates, e.g. "ab" then "cd" gives "abcd".
        if (_text == null) {
            _text = new StringBuffer();
        }
        _text.append(str);
    }
}
