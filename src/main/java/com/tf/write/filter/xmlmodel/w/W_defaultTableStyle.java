/*
 * Writes the document's default table style setting through DocPrStyleProperty under the element
 * name "defaultTableStyle"; the constructor passes both strings to the superclass and declares
 * IllegalArgumentException.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;

import java.io.IOException;

public class W_defaultTableStyle extends DocPrStyleProperty{

    public W_defaultTableStyle(String styleId, String tblStyle) throws IllegalArgumentException {
        super(styleId, tblStyle);
    }
    
    public void exportXML(W_wordDocument doc, SimpleXmlSerializer serializer) throws InvalidFormatException, IOException {

        super.exportXML(doc, serializer, "defaultTableStyle");
    }

}
