package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;

/**
 * This class represents the w: delInstrText element
 */
public class W_delInstrText implements IXMLExporter, ITextRunContent {

    /**
     * Every call throws InternalError and writes nothing, so this element cannot be exported.
     */
    public void exportXML(W_wordDocument doc, SimpleXmlSerializer xmlSerializer)
            throws InvalidFormatException, IOException {
        throw new InternalError("Badly shrinked");
    }

    public String get_instrText() {
        // Throws InternalError like exportXML, so no text can be read from this element.
        throw new InternalError("Badly shrinked");
    }
}
