/*
 * Attaches a new empty ParaBorder to the paragraph properties on top of paraPrStack when a w:pBdr
 * tag starts, replacing any border already set there.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.model.struct.ParaBorder;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_pBdrAction extends PPrTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_pBdrAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public void start(String uri, Attributes atts) throws SAXException {
        this.wordprocessingMLHandler.paraPrStack.peek().setBorder(new ParaBorder());

    }
}
