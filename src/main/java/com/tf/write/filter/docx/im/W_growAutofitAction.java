/*
 * Maps a grow-autofit compatibility flag into the document's compat settings and inverts it on the
 * way: an on value stores dontGrowAutofit false, and an off value stores true.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_growAutofitAction extends CompatTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_growAutofitAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public void start(String name, Attributes attributes) throws SAXException {
        wordprocessingMLHandler.docPr.getCompat().setDontGrowAutofit(!CT_OnOff.getVal(attributes));
    }
}
