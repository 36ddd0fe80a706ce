/*
 * Exports a footnote: the inherited fields give the optional w:type and w:suppressRef attributes,
 * and then the paragraphs are written in order.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.constant.INoteValue;
import com.tf.write.filter.InvalidFormatException;

import java.io.IOException;

/**
 * A footnote (w:footnote): the same story and type as an endnote under another element name.
 */
public class W_footnote extends W_endnote {

    public void exportXML(W_wordDocument document, SimpleXmlSerializer w) throws InvalidFormatException, IOException {
        w.writeStartElement("w:footnote");
        // A type outside INoteValue.STR_TYPE is left out instead of failing.
        if (_type != null && _type.intValue() >= 0 && _type.intValue() < INoteValue.STR_TYPE.length) {
            w.writeAttribute("w:type", INoteValue.STR_TYPE[_type.intValue()]);
        }
        if (get_suppressRef() != null) {
            w.writeAttribute("w:suppressRef", get_suppressRef().booleanValue() ? "on" : "off");
        }
        // Paragraphs are written without section properties.
        for (IParaLevelElement p : _paras) {
            p.exportXML(document, w);
        }
        w.writeEndElement();
    }
}
