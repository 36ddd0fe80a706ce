/*
 * Appends a ruby size switch, taken from a half-point measure inside ruby properties, to the field
 * instruction text the handler builds in rubyPrContent.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.filter.docx.types.CT_HpsMeasure;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_hpsAction extends TagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_hpsAction(WordprocessingMLHandler wordprocessingMLHandler) {
        super(new String[]{"rubyPr"});
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public void start(String name, Attributes attributes) throws SAXException {
        int hps = CT_HpsMeasure.getVal(attributes);
        // For a value of 20 the text added is \* hps20, with a leading space separating it from
        // earlier text.
        wordprocessingMLHandler.rubyPrContent.append(" \\* hps" + hps);
    }
}
