/*
 * Holds ruby formatting — alignment, three sizes and a language — in a Hashtable keyed by property
 * name, and writes it as a w:rubyPr element with one child per set property. Children go out in a
 * fixed order: rubyAlign, hps, hpsRaise, hpsBaseText, then lid. A child whose key is absent is
 * skipped, and JDebug assertions report the missing key in debug builds. Sizes are stored as Float
 * and doubled on output, and the language is turned into a code string when it is set, not at
 * export.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.JDebug;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;
import java.util.Hashtable;

/**
 * 
 * Based on w:rubyPr
 *
 */
public class W_rubyPr implements IXMLExporter {
    /**
     * The keys are rubyAlign (Integer), hps, hpsRaise and hpsBaseText (Float), and lid (String).
     * Each getter casts to its type.
     */
    private Hashtable __properties;
    public W_rubyPr() {
        __properties = new Hashtable();
    }
    public void exportXML(W_wordDocument doc, SimpleXmlSerializer serializer)
                throws InvalidFormatException, IOException {
        serializer.writeStartElement("w:rubyPr");
        
        if(JDebug.DEBUG)
            JDebug.ASSERT( get_rubyAlign() != null, "rubyAlign must be assigned...", true );
        if ( get_rubyAlign() != null )
        {
            serializer.writeStartElement("w:rubyAlign");
            
            String val = null;
            // Codes 0 to 5 map to the w:val strings below. Any other code leaves val null after
            // the debug assertion.
            switch (get_rubyAlign().intValue() )
            {
                case 0:
                    val = "center";
                    break;
                case 1:
                    val = "distributeLetter";
                    break;
                case 2:
                    val = "distributeSpace";
                    break;
                case 3:
                    val = "left";
                    break;

                case 4:
                    val = "right";
                    break;
                    
                case 5:
                    val = "rightVertical";
                    break;
                    
                default:
                    if(JDebug.DEBUG)
                        JDebug.ASSERT( false, "Invalid rubyAlign...", true );
            }
            serializer.writeAttribute("w:val", val);
            
            serializer.writeEndElement();
        }
        
        if(JDebug.DEBUG)
            JDebug.ASSERT( get_hps() != null, "hps must be assigned...", true );
        if ( get_hps() != null )
        {
            serializer.writeStartElement("w:hps");
            // The stored float is doubled and cast to int, which truncates. So 10.5 gives 21, and
            // 10.75 gives 21.5, which is written as 21.
            serializer.writeAttribute("w:val", Integer.toString((int)(get_hps().floatValue()*2)));
            serializer.writeEndElement();
        }
        
        if(JDebug.DEBUG)
            JDebug.ASSERT( get_hpsRaise() != null, "hpsRaise must be assigned...", true );
        if ( get_hpsRaise() != null )
        {
            serializer.writeStartElement("w:hpsRaise");
            // hpsRaise and hpsBaseText use the same doubling and truncation, so 3.25 is written as
            // 6.
            serializer.writeAttribute("w:val", Integer.toString((int)(get_hpsRaise().floatValue()*2)));
            serializer.writeEndElement();
        }
        
        if(JDebug.DEBUG)
            JDebug.ASSERT( get_hpsBaseText() != null, "hps must be assigned...", true );
        if ( get_hpsBaseText() != null )
        {
            serializer.writeStartElement("w:hpsBaseText");
            serializer.writeAttribute("w:val", Integer.toString((int)(get_hpsBaseText().floatValue()*2)));
            serializer.writeEndElement();
        }
        
        if(JDebug.DEBUG)
            JDebug.ASSERT( get_lid() != null, "lid must be assigned...", true );
        if ( get_lid() != null )
        {
            serializer.writeStartElement("w:lid");
            serializer.writeAttribute("w:val", get_lid());
            serializer.writeEndElement();
        }
        
        serializer.writeEndElement();
    }
    /**
     * 
     * @return hps
     */
    public Float get_hps() {
        return (Float)(__properties.get("hps"));
    }
    /**
     * 
     * @return hpsBaseText
     */
    public Float get_hpsBaseText() {
        return (Float)(__properties.get("hpsBaseText"));
    }
    /**
     * 
     * @return hpsRaise
     */
    public Float get_hpsRaise() {
        return (Float)(__properties.get("hpsRaise"));
    }
    /**
     * 
     * @return lid
     */
    public String get_lid() {
        return (String)(__properties.get("lid"));
    }
    /**
     * 
     * @return rubyAlign
     */
    public Integer get_rubyAlign() {
        return (Integer)(__properties.get("rubyAlign"));
    }

    public void set_hps(float hps) {
        __properties.put("hps", Float.valueOf(hps));
    }

    public void set_hpsBaseText(float hps) {
        __properties.put("hpsBaseText", Float.valueOf(hps));
    }

    public void set_hpsRaise(float hps) {
        __properties.put("hpsRaise", Float.valueOf(hps));
    }

    /** @param lid a LanguageID, kept as its language code */
    public void set_lid(int lid) {
        // HLangCode.getLang supplies the code. When it returns null, the id is kept as lowercase
        // hex, so 1033 is stored as "409".
        String code = HLangCode.getLang(lid);
        __properties.put("lid", code != null ? code : Integer.toHexString(lid));
    }

    /** @param align 0 to 5, as exportXML writes them */
    public void set_rubyAlign(int align) {
        // The value is stored without a range check. exportXML maps only 0 to 5 to a w:val string.
        __properties.put("rubyAlign", Integer.valueOf(align));
    }
}
