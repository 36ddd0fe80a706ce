/*
 * Stores a list template identifier on the list definition currently held in the handler's
 * listDef.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_LongHexNumber;
import com.tf.write.filter.xmlmodel.w.W_listDef;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <b>w:LongHexNumber</b>
 * (<b>w:tmpl</b> <em>tmpl</em>)
 */
class W_tmplAction extends AbstractNumTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_tmplAction(
            WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    /**  {@inheritDoc}  */
    public void start(String uri, Attributes atts) throws SAXException {
        // The hex value is narrowed from long to int, which keeps only its low 32 bits, before
        // W_listDef.toLSID converts it.
        wordprocessingMLHandler.listDef.setTmpl(W_listDef.toLSID((int) CT_LongHexNumber.getVal(atts)));
    }
}
