/*
 * Writes a document-level click-and-type style setting by handing both constructor strings to
 * DocPrStyleProperty and exporting under the element name "clickAndTypeStyle".
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;

import java.io.IOException;

public class W_clickAndTypeStyle extends DocPrStyleProperty {

    public W_clickAndTypeStyle(String val, String id) {
        super(val, id);
    }

    public void exportXML(W_wordDocument doc, SimpleXmlSerializer serializer) throws InvalidFormatException, IOException {

        super.exportXML(doc, serializer, "clickAndTypeStyle");
    }

}
