/*
 * Stores the element's decimal value as the restart setting of the handler's current list level,
 * which must already exist when this element starts.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_DecimalNumber;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_lvlRestartAction extends LvlTagAction
{
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_lvlRestartAction(WordprocessingMLHandler wdmlHandler) {
        wordprocessingMLHandler = wdmlHandler;
    }

    public void start(String uri, Attributes attrs) throws SAXException {
        wordprocessingMLHandler.lvl.setLvlReStart(CT_DecimalNumber.getVal(attrs));
    }
}
