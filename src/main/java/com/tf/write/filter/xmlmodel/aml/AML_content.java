/*
 * Base for annotation content: exportXML wraps whatever a subclass writes in exportInnerXML inside
 * an aml:content element, so subclasses emit only the inner children.
 */
package com.tf.write.filter.xmlmodel.aml;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;

import java.io.IOException;

/**
 * 어노테이션 컨텐츠 요소 aml:content
 */
public abstract class AML_content implements IXMLExporter{

    public void exportXML(W_wordDocument doc, SimpleXmlSerializer out_xml)
        throws InvalidFormatException, IOException {
            
        out_xml.writeStartElement("aml:content");
        // The inner output must fall between the start and end tags.
        this.exportInnerXML(doc, out_xml);
        out_xml.writeEndElement();
    }
    
    public abstract void exportInnerXML(W_wordDocument doc, SimpleXmlSerializer out_xml) throws InvalidFormatException, IOException;
}
