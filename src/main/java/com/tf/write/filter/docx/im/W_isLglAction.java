/*
 * Stores the element's on/off value as the isLgl flag on the handler's current lvl object,
 * overwriting any earlier value on that level.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_isLglAction extends LvlTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_isLglAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public void start(String qName, Attributes attrs) throws SAXException {
        wordprocessingMLHandler.lvl.setIsLgl(CT_OnOff.getVal(attrs));
    }
}
