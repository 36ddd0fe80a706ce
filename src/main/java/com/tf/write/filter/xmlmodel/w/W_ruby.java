/*
 * Represents one ruby annotation as three parts — properties, ruby text and base text — and writes
 * them inside a w:ruby element. The constructor gives each part an empty object, so exportXML can
 * run before any setter is called. Setters replace a part, and getters return the held object
 * itself.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;

import java.io.IOException;

/**
 * 
 * Based on w:ruby
 *
 */
public class W_ruby implements IRunContent {
    /**
     * w:rubyPr
     */
    private W_rubyPr _rubyPr;
    /**
     * w:rubyBase
     */
    private W_rubyBase _rubyBase;
    /**
     * w:rt
     */
    private W_rt _rt;
    public W_ruby() {
        _rubyPr = new W_rubyPr();
        _rubyBase = new W_rubyBase();
        _rt = new W_rt();
    }
    public void exportXML(W_wordDocument other, SimpleXmlSerializer serializer)
                throws InvalidFormatException, IOException {
        serializer.writeStartElement("w:ruby");
        
        // Children go out in the order rubyPr, rt, rubyBase, whatever order the parts were set in.
        _rubyPr.exportXML(other, serializer);
        _rt.exportXML(other, serializer);
        _rubyBase.exportXML(other, serializer);
        
        serializer.writeEndElement();
    }
    /**
     * @return rt
     */
    public void set_rt(W_rt rt) {
        _rt = rt;
    }

    public void set_rubyBase(W_rubyBase rubyBase) {
        _rubyBase = rubyBase;
    }

    public void set_rubyPr(W_rubyPr rubyPr) {
        _rubyPr = rubyPr;
    }

    public W_rt get_rt() {
        return _rt;
    }
    /**
     * @return rubyBase
     */
    public W_rubyBase get_rubyBase() {
        return _rubyBase;
    }
    /**
     * @return rubyPr
     */
    public W_rubyPr get_rubyPr() {
        return _rubyPr;
    }
}
