/*
 * Wraps the held W_binData in a w:docOleData element on export; when there is no binData, nothing
 * at all is written.
 */
package com.tf.write.filter.xmlmodel.vml;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;

import java.io.IOException;

public class W_docOleData implements IXMLExporter {
    W_binData _binData = null; 
    
    public W_binData get_binData() {
        return _binData;
    }

    @Override
    public void exportXML(W_wordDocument doc, SimpleXmlSerializer ser) throws InvalidFormatException, IOException {
        // Skipping the null case keeps an empty w:docOleData element out of the output; the start
        // element, the nested binData and the end element must stay in this order.
        if (_binData != null) {
          ser.writeStartElement("w:docOleData");
          _binData.exportXML(doc, ser);
          
          // close the w:docOleData element
          ser.writeEndElement();
        }
        
    }
}
