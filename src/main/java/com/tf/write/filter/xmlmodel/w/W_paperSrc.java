/*
 * Holds the paper source for a section's first page and for its other pages as two optional
 * integers, and writes them as attributes of an empty w:paperSrc element. A null field means the
 * value was never set. Both exportXML and clone test for null, so an unset value stays absent on
 * output and in copies.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;

/**
 * 
 * paperSrc (Paper Source First and Other Pages)
 *
 */
public class W_paperSrc implements IXMLExporter, Cloneable {
    
    private Integer _first;
    private Integer _other;
    
    /**
     * Write out as XML
     * 
     * @param doc W_wordDocument
     * @param serializer SimpleXmlSerializer
     * @throws InvalidFormatException
     * @throws IOException
     */
    public void exportXML(W_wordDocument doc,
                          SimpleXmlSerializer serializer)
                throws InvalidFormatException, IOException {
        serializer.writeStartElement("w:paperSrc");
        
        // Each value is written in decimal only when it is set. For example, first set to 7 with
        // other unset gives w:first="7" alone.
        if(get_first() != null) {
            serializer.writeAttribute("w:first", get_first().toString());
        }
        if(get_other() != null) {
            serializer.writeAttribute("w:other", get_other().toString());
        }
        serializer.writeEndElement();
    }
    public void set_first(int first) {
        _first = first;
    }
    public void set_other(int other) {
        _other = other;
    }
    /**
     * 
     * @return Integer type of first
     */
    public Integer get_first() {
        return _first;
    }
    /**
     * 
     * @return Integer type of other
     */
    public Integer get_other() {
        return _other;
    }
    public Object clone() {
        // Builds a fresh object instead of calling Object.clone, copying only the values that are
        // set, so an unset field stays null in the copy.
        W_paperSrc paperSrc = new W_paperSrc();
        
        if(get_first() != null) {
            paperSrc.set_first(get_first().intValue());
        }
        if(get_other() != null) {
            paperSrc.set_other(get_other().intValue());
        }
        return paperSrc;
    }
}
