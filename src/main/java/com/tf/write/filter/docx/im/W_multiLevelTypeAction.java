/*
 * Copies the element's multi-level type value into the list definition the handler is currently
 * building; that definition must already exist when the element starts.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_MultiLevelType;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_multiLevelTypeAction extends AbstractNumTagAction
{
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_multiLevelTypeAction(WordprocessingMLHandler wdmlHandler) {
        wordprocessingMLHandler = wdmlHandler;
    }

    public void start(String uri, Attributes attrs) throws SAXException {
        wordprocessingMLHandler.listDef.setPlt(CT_MultiLevelType.getVal(attrs));
    }
}
