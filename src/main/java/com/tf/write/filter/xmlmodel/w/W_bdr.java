/*
 * A border side named "bdr" whose export is entirely inherited from BorderSide.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;

import java.io.IOException;

public class W_bdr extends BorderSide {

    public W_bdr() {
        super("bdr");
    }

    public void exportXML(W_wordDocument doc, SimpleXmlSerializer serializer) throws IOException {
        super.exportXML(doc, serializer);
    }
    
    /**
     * Copies the six border settings through the setters into a new W_bdr.
     */
    public Object clone() {
        W_bdr bdr = new W_bdr();
        bdr.set_val(this.get_val());
        bdr.set_sz(this.get_sz());
        bdr.set_color(this.get_color());
        bdr.set_frame(this.get_frame());
        bdr.set_shadow(this.get_shadow());
        bdr.set_space(this.get_space());
        return bdr;
    }
}
