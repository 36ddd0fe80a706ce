/*
 * Sets the link of the style the handler is currently building to the element's string value; that
 * style must be set before this element starts.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_String;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_linkAction extends StyleTagAction
{
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_linkAction(WordprocessingMLHandler wdmlHandler) {
        wordprocessingMLHandler = wdmlHandler;
    }

    public void start(String uri, Attributes attrs) throws SAXException {
        wordprocessingMLHandler.style.setLink(CT_String.getVal(attrs));
    }
}
