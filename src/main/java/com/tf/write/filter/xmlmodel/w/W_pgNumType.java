/*
 * Holds a section's page numbering settings in a Hashtable keyed by name: number format, starting
 * page, chapter style and chapter separator. These are written as attributes of an empty
 * w:pgNumType element, and a missing key means unset, so its getter returns null. The setters run
 * range checks through Debug.ASSERT only when Debug.DEBUG is on, and store the value either way.
 * exportXML maps the format and separator codes to strings through lookup helpers, and omits any
 * attribute whose code has no mapping.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.constant.INumberFormatValue;
import com.tf.write.constant.ISectionValue;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;
import java.util.Hashtable;

/**
 * 
 * pgNumType (Page Number Settings for this Section)
 *
 */
public class W_pgNumType implements IXMLExporter, Cloneable {
    
    /**
     * The keys are fmt, start, chap_style and chap_sep, each mapped to an Integer. The getters
     * cast the stored object back to Integer.
     */
    private Hashtable __properties;
    public W_pgNumType() {
        __properties = new Hashtable();
    }
    /**
     * 
     * @param other W_wordDocument
     * @param serializer SimpleXmlSerializer
     * @throws InvalidFormatException
     * @throws IOException
     */
    public void exportXML(W_wordDocument other, SimpleXmlSerializer serializer)
                throws InvalidFormatException, IOException {
        serializer.writeStartElement("w:pgNumType");
        if(get_fmt() != null) {
            // getFmtValueOf turns the format code into text. A null result, for codes outside 0 to
            // 60, drops w:fmt instead of writing a raw number.
            String fmtValue = getFmtValueOf(get_fmt().intValue());
            if(fmtValue != null)
                serializer.writeAttribute("w:fmt", fmtValue);
        }
        if(get_start() != null) {
            // Start and chapter style are written as plain decimal numbers; for example, a start
            // of 5 gives w:start="5".
            serializer.writeAttribute("w:start", String.valueOf(get_start().intValue()));
        }
        if(get_chap_style() != null) {
            serializer.writeAttribute("w:chap-style",
                                      String.valueOf(get_chap_style().intValue()));
        }
        if(get_chap_sep() != null) {
            // getChapSepValueOf maps only separators 0 to 4. A stored 5 passes isValidChapSep, but
            // maps to null here, so no w:chap-sep is written.
            String chapSepValue = getChapSepValueOf(get_chap_sep().intValue());
            if(chapSepValue != null)
                serializer.writeAttribute("w:chap-sep", chapSepValue);
        }
        serializer.writeEndElement();
    }
    /**
     * 
     * @return Integer type of chap_sep
     */
    public Integer get_chap_sep() {
        return (Integer)(__properties.get("chap_sep"));
    }
    /**
     * 
     * @return Integer type of chap_style
     */
    public Integer get_chap_style() {
        return (Integer)(__properties.get("chap_style"));
    }
    /**
     * 
     * @return Integer type of fmt
     */
    public Integer get_fmt() {
        return (Integer)(__properties.get("fmt"));
    }
    /**
     * 
     * @return Integer type of start
     */
    public Integer get_start() {
        return (Integer)(__properties.get("start"));
    }
    public void set_chap_sep(int chap_sep) {
        if(Debug.DEBUG)
            Debug.ASSERT(isValidChapSep(chap_sep),
                         "Invalid chapter separator...", true);
        
        __properties.put("chap_sep", new Integer(chap_sep));
    }
    public void set_chap_style(int chap_style) {
        if(Debug.DEBUG)
            Debug.ASSERT(isValidChapStyle(chap_style),
                         "Invalid chapter style...", true);
        
        __properties.put("chap_style", new Integer(chap_style));
    }
    public void set_fmt(int fmt) {
        if(Debug.DEBUG)
            Debug.ASSERT(fmt >= 0
                      && fmt <= 55,
                         "Invalid page number format...", true);
        
        __properties.put("fmt", new Integer(fmt));
    }
    public void set_start(int start) {
        if(Debug.DEBUG)
            Debug.ASSERT(start >= 0,
                         "Invalid starting page number...", true);
        
        __properties.put("start", new Integer(start));
    }
    /**
     * 
     * @param chap_sep
     * @return the validity of chap_sep.
     */
    private boolean isValidChapSep(int chap_sep) {
        // Codes 0 to 5 fall through to the break and stay valid; every other value sets result to
        // false. set_chap_sep uses this only inside its debug assertion.
        boolean result = true;
        switch(chap_sep) {
        case 0:
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        break;
        default:
            result = false;
        }
        return result;
    }
    /**
     * 
     * @param chap_style
     * @return the validity of chap_style.
     */
    private boolean isValidChapStyle(int chap_style) {
        // Chapter styles 0 to 9 are valid. As with the separator check, it is only consulted by
        // set_chap_style's debug assertion.
        boolean result = true;
        switch(chap_style) {
        case 0:
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
        case 9:
        break;
        default:
            result = false;
        }
        return result;
    }
    /**
     * 
     * @param chap_sep
     * @return the String value of chap_sep.
     */
    private String getChapSepValueOf(int chap_sep) {
        // Returns CHAP_SEP_VALUES[chap_sep] for 0 to 4 and null otherwise. The switch keeps
        // unknown codes, including negative ones, from being used as an array index.
        String result = null;
        switch(chap_sep) {
        case 0:
        case 1:
        case 2:
        case 3:
        case 4:
            result = ISectionValue.CHAP_SEP_VALUES[chap_sep];
        break;
        }
        return result;
    }
    /**
     * 
     * @param fmt
     * @return the String value of fmt.
     */
    private String getFmtValueOf(int fmt) {
        // Every case from 0 to 60 falls through to a single table lookup; for example, fmt 3
        // returns FMT_VALUES[3]. Negative and larger codes return null. set_fmt's debug assertion
        // checks the narrower range 0 to 55.
        String result = null;
        switch(fmt) {
        case 0:
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
        case 9:
        case 10:
        case 11:
        case 12:
        case 13:
        case 14:
        case 15:
        case 16:
        case 17:
        case 18:
        case 19:
        case 20:
        case 21:
        case 22:
        case 23:
        case 24:
        case 25:
        case 26:
        case 27:
        case 28:
        case 29:
        case 30:
        case 31:
        case 32:
        case 33:
        case 34:
        case 35:
        case 36:
        case 37:
        case 38:
        case 39:
        case 40:
        case 41:
        case 42:
        case 43:
        case 44:
        case 45:
        case 46:
        case 47:
        case 48:
        case 49:
        case 50:
        case 51:
        case 52:
        case 53:
        case 54:
        case 55:
        case 56:
        case 57:
        case 58:
        case 59:
        case 60:
        result = INumberFormatValue.FMT_VALUES[fmt];
        break;
        }
        return result;
    }
    public Object clone() {
        // Copies each set value through its setter, so the debug assertions run again and unset
        // keys stay absent from the new Hashtable.
        W_pgNumType pgNumType = new W_pgNumType();
        
        if(get_fmt() != null)
            pgNumType.set_fmt(get_fmt().intValue());
        if(get_start() != null)
            pgNumType.set_start(get_start().intValue());
        if(get_chap_style() != null)
            pgNumType.set_chap_style(get_chap_style().intValue());
        if(get_chap_sep() != null)
            pgNumType.set_chap_sep(get_chap_sep().intValue());
        return pgNumType;
    }
}
