/*
 * Sets the next-style reference of the style the handler is currently building to the element's
 * string value, replacing any earlier one.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_String;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_nextAction extends StyleTagAction
{
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_nextAction(WordprocessingMLHandler wdmlHandler) {
        wordprocessingMLHandler = wdmlHandler;
    }

    public void start(String uri, Attributes attrs) throws SAXException {
        wordprocessingMLHandler.style.setNext(CT_String.getVal(attrs));
    }
}
