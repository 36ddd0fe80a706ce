/*
 * Writes a run's font choices as a w:rFonts element, relying on HFontsElt for the five font values
 * (ascii, cs, fareast, h_ansi, hint) and for deciding whether anything needs exporting. clone and
 * equals both work through the same five getters, copying and comparing exactly those values.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;

import java.io.IOException;

/**
 * <p> 
 *  rFonts: Run Fonts
 *  
 */
public class W_rFonts extends HFontsElt implements Cloneable {
    
    /**
     * @see com.tf.write.filter.xmlmodel.IXMLExporter#exportXML(com.tf.write.filter.xmlmodel.w.W_wordDocument, com.tf.io.xml.SimpleXmlSerializer)
     */
    public void exportXML(W_wordDocument doc, SimpleXmlSerializer serializer) throws IOException {
        if(Debug.DEBUG)
            Debug.ASSERT(needToExport(),
                         "하나 이상의 속성은 설정해야하지 않을까???", true);
            
        // When needToExport() is false, nothing is written, not even an empty element. The
        // assertion above only reports that case in debug builds.
        if(needToExport()) {
            serializer.writeStartElement("w:rFonts");
        
            /* HFontsElt */
            super.exportXML(doc, serializer);
            
            serializer.writeEndElement();
        }
    }
    /**
     *  
     *  @see com.tf.write.filter.xmlmodel.w.HFontsElt#clone()
     */
    public Object clone() {
        // Builds a new W_rFonts and copies only the non-null values through the setters, leaving
        // the rest unset.
        W_rFonts fonts = new W_rFonts();
        
        /* HFontsElt */
        if(get_ascii() != null) {
            fonts.set_ascii(get_ascii());
        }
        if(get_cs() != null) {
            fonts.set_cs(get_cs());
        }
        if(get_fareast() != null) {
            fonts.set_fareast(get_fareast());
        }
        if(get_h_ansi() != null) {
            fonts.set_h_ansi(get_h_ansi());
        }
        if(get_hint() != null) {
            fonts.set_hint(get_hint());
        }
        return fonts;
    }
    public boolean equals(Object obj) {
        boolean result;
        /*
         * Do equality inheritance thing.
         */
        if(obj==null || !(obj instanceof W_rFonts)){
            result = false;
        } else {
            // lhs is the object being compared against. Each of the five pairs below is compared
            // null-safely: two nulls match, one null does not, and otherwise the value's own
            // equals decides.
            W_rFonts lhs = (W_rFonts)obj;
            /*
             * Do member equality.
             */
            boolean e0 = get_ascii() == null? lhs.get_ascii() == null : get_ascii().equals(lhs.get_ascii());
            boolean e1 = get_cs() == null ? lhs.get_cs() == null : get_cs().equals(lhs.get_cs());
            boolean e2 = get_fareast() == null? lhs.get_fareast() == null : get_fareast().equals(lhs.get_fareast());
            boolean e3 = get_h_ansi() == null? lhs.get_h_ansi() == null : get_h_ansi().equals(lhs.get_h_ansi());
            boolean e4 = get_hint() == null? lhs.get_hint() == null : get_hint().equals(lhs.get_hint());
            result = e0 && e1 && e2 && e3 && e4;
        }
        return result;
    }

}
