/*
 * Models a paragraph-kind style and writes it as a w:style element. W_style supplies the name, id
 * and default flag. exportXML writes the tag's attributes, lets W_style add its content, then
 * appends the paragraph properties before the run properties.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;

import java.io.IOException;

public class StyleParagraph extends W_style {

    private W_pPr _pPr = null;
    private W_rPr _rPr = null;

    public StyleParagraph() {
        super(1);

    }

    public void exportXML(W_wordDocument doc, SimpleXmlSerializer serializer) throws InvalidFormatException, IOException {

        if (Debug.DEBUG) {
            Debug.ASSERT((get_name() != null && get_styleId() != null), "Style's name & id must not be null...", true);
        }

        serializer.writeStartElement("w:style");

        serializer.writeAttribute("w:type", getTypeString());

        // w:default has three states: only TRUE writes "on"; FALSE and null both leave the
        // attribute out.
        if (is_default() != null && is_default().booleanValue()){
            serializer.writeAttribute("w:default", "on");
        }

        if (get_styleId() != null){
            serializer.writeAttribute("w:styleId", get_styleId());
        }

        // All attributes are written before this call so they stay on the w:style start tag.
        super.exportXML(doc, serializer);

        if (_pPr != null){
            _pPr.exportXML(doc, serializer, null);
        }
        if (_rPr != null){
            _rPr.exportXML(doc, serializer);
        }

        serializer.writeEndElement();

    }

    public W_pPr get_pPr() {
        return _pPr;
    }

    public W_rPr get_rPr() {
        return _rPr;
    }

    public void set_pPr(W_pPr obj) {
        _pPr = obj;
        // Gives the paragraph properties a back-reference to this style; set_rPr sets no such
        // link, and passing null clears the field without touching the old object.
        if (_pPr != null){
            _pPr.setStyle(this);
        }
    }

    public void set_rPr(W_rPr rPr) {
        _rPr = rPr;
    }

    public void setAllPropertiesOfMine() {
        
    }

}
