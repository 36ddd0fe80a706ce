/*
 * Holds the document's default fonts and writes them as w:defaultFonts with the attributes from
 * HFontsElt. The constructor presets four font slots. Nothing is written when needToExport()
 * reports false.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;

import java.io.IOException;

public class W_defaultFonts extends HFontsElt {

    public W_defaultFonts() {

        set_ascii("Times New Roman");
        set_fareast("Batang");
        set_h_ansi("Times New Roman");
        set_cs("Times New Roman");
    }

    public void exportXML(W_wordDocument doc, SimpleXmlSerializer serializer) throws IOException {

        if (Debug.DEBUG) {
            Debug.ASSERT(needToExport(), "하나 이상의 속성은 설정해야하지 않을까???", true);
        }

        if (needToExport()) {

            serializer.writeStartElement("w:defaultFonts");

            super.exportXML(doc, serializer);

            serializer.writeEndElement();
        }
        
    }
}
