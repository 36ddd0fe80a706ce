package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.xmlmodel.util.XMLFilterUtil;

import java.io.IOException;

/**
 *Text
 *0 .. unbounded
 **/
public class W_t implements ITextRunContent {

    // attributes ///////////////////////////////////////////////////////////////

    // single properties.
    protected StringBuffer _text = null;

    /**
     * append text to existing text.
     * @param str
     */
    public void append_text(String str) {

        // The buffer exists even when str is null. So append_text(null) on a fresh W_t makes
        // get_text return "" and exportXML write an empty w:t.
        if (_text == null) {
            _text = new StringBuffer();
        }

        if (str != null) {
            _text.append(str);
        }
    }

    public void exportXML(W_wordDocument doc, SimpleXmlSerializer serializer) throws IOException {

        // if no text, don't write element.
        if (_text == null) {
            return;
        }

        serializer.writeStartElement("w:t");

        String xmlData = XMLFilterUtil.toXMLString(_text.toString());
        // With no escaped characters the element is still opened and closed, just without content.
        if (xmlData != null && !xmlData.equals("")) {
            serializer.writeCharacters(xmlData);
        }

        serializer.writeEndElement();
    }

    public String get_text() {
        // If you get the text if no text data, we wiil return null.
        return _text == null ? null : _text.toString();
    }

    public void set_text(String text) {

        // if text is null, we want it as null, not "". 
        if (text != null) {
            // Replaces rather than appends. A null argument keeps the previous text.
            _text = new StringBuffer(text);
        }
    }
}
