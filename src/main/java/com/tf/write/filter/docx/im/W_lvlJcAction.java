/*
 * Sets the justification of the handler's current list level from the element's value; the
 * enclosing level element must already have created that level.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_Jc;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_lvlJcAction extends LvlTagAction
{
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_lvlJcAction(WordprocessingMLHandler wdmlHandler) {
        wordprocessingMLHandler = wdmlHandler;
    }

    public void start(String uri, Attributes attrs) throws SAXException {
        wordprocessingMLHandler.lvl.setLvlIJc(CT_Jc.getVal(attrs));
    }
}
