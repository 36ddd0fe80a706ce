/*
 * Gathers custom properties in the order they are added and writes each one inside a single
 * o:CustomDocumentProperties element.
 */
package com.tf.write.filter.xmlmodel.o;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.xmlmodel.IXMLExporter;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;

import java.io.IOException;
import java.util.Vector;

/**
 * The user-defined properties of the document (o:CustomDocumentProperties).
 */
public class O_CustomDocumentProperties implements IXMLExporter {

    private Vector<CustomProperty> properties = new Vector<CustomProperty>();

    public void addCustomProperty(CustomProperty property) {
        properties.addElement(property);
    }

    public Vector<CustomProperty> getCustomProperties() {
        // Returns the live vector, so changes made through it are exported.
        return properties;
    }

    public void exportXML(W_wordDocument doc, SimpleXmlSerializer serializer) throws IOException {
        // With no properties nothing is written, not even an empty wrapper element.
        if (properties.isEmpty()) {
            return;
        }
        serializer.writeStartElement("o:CustomDocumentProperties");
        for (CustomProperty p : properties) {
            p.exportXML(serializer);
        }
        serializer.writeEndElement();
    }
}
