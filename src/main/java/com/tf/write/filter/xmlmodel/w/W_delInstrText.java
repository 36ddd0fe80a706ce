package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;
import com.tf.write.filter.xmlmodel.util.XMLFilterUtil;

import java.io.IOException;

/**
 * This class represents the w: delInstrText element: the instruction text of a field in deleted
 * text, kept and written as W_delText keeps its text.
 */
public class W_delInstrText implements IXMLExporter, ITextRunContent {

    private StringBuffer _instrText = null;

    /**
     * A null buffer writes no element.
     */
    public void exportXML(W_wordDocument doc, SimpleXmlSerializer xmlSerializer)
            throws InvalidFormatException, IOException {
        if (_instrText != null) {
            xmlSerializer.writeStartElement("w:delInstrText");
            xmlSerializer.writeCharacters(XMLFilterUtil.toXMLString(_instrText.toString()));
            xmlSerializer.writeEndElement();
        }
    }

    public String get_instrText() {
        return (_instrText == null) ? null : _instrText.toString();
    }

    public void set_instrText(String text) {
        if (text != null)
            _instrText = new StringBuffer(text);
    }
}
