/*
 * Subclasses supply the name, type and value text; exportXML writes them as one element named o:
 * plus the name, with the type in dt:dt and the value as its text.
 */
package com.tf.write.filter.xmlmodel.o;

import com.tf.io.xml.SimpleXmlSerializer;

import java.io.IOException;

/**
 * A user-defined document property (an element of o:CustomDocumentProperties): its name, its
 * dt:dt type and its value as text.
 */
public abstract class CustomProperty {

    public abstract String getName();

    public abstract String getType();

    public abstract String getValue();

    /** writes &lt;o:Name dt:dt="type"&gt;value&lt;/o:Name&gt; */
    public void exportXML(SimpleXmlSerializer serializer) throws IOException {
        serializer.writeStartElement("o:" + getName());
        serializer.writeAttribute("dt:dt", getType());
        serializer.writeCharacters(getValue());
        serializer.writeEndElement();
    }
}
