/*
 * Adds to the exporter contract a second export that carries section properties.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;

/**
 * A block of a story: paragraph, table, section or annotation mark. The section properties of
 * the last paragraph of the document are given when it is written.
 */
public interface IParaLevelElement extends IXMLExporter {

    /**
     * W_p hands a non-null lastSectPr on to its w:pPr, and its two-argument export passes null.
     */
    public void exportXML(W_wordDocument doc, SimpleXmlSerializer serializer, W_sectPr lastSectPr)
            throws IOException, InvalidFormatException;
}
