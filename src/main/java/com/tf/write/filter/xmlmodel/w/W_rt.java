/*
 * Collects the runs of a ruby's text in the order they are added and writes them inside one w:rt
 * element, each run exporting itself.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IRunLevelElementContainer;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;
import java.util.Vector;

/**
 * The ruby text (w:rt) of a ruby: the runs written above the base text.
 */
public class W_rt implements IRunLevelElementContainer, IXMLExporter {

    /**
     * Insertion order is output order, and subclasses and classes in this package can reach the
     * list directly.
     */
    protected Vector<IRunLevelElement> _runs = new Vector<IRunLevelElement>();

    public void addRunLevelElement(IRunLevelElement runLevelElt) {
        _runs.addElement(runLevelElt);
    }

    public void exportXML(W_wordDocument doc, SimpleXmlSerializer serializer) throws InvalidFormatException, IOException {
        serializer.writeStartElement("w:rt");
        // An empty list still writes an empty w:rt element.
        for (IRunLevelElement run : _runs) {
            run.exportXML(doc, serializer);
        }
        serializer.writeEndElement();
    }

    public int getRunCount() {
        return _runs.size();
    }
}
