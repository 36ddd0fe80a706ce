/*
 * Model elements write their own markup through this single method, given the owning document and
 * the one serializer shared by the whole export.
 */
package com.tf.write.filter.xmlmodel;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;

import java.io.IOException;

/**
 * An element of the WordprocessingML 2003 model that writes itself as XML.
 */
public interface IXMLExporter {

    public void exportXML(W_wordDocument doc, SimpleXmlSerializer serializer) throws InvalidFormatException, IOException;
}
