/*
 * Adds to an exporter the story of a note: paragraph level elements appended in order and read
 * back as a vector.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.util.Vector;

/**
 * A footnote or endnote: a story of paragraph level elements.
 */
public interface INote extends IXMLExporter {

    public void addParaLevelElement(IParaLevelElement paraElt);

    public Vector<IParaLevelElement> getParaLevelElement();
}
