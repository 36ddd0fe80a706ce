/*
 * Copies the string val of an aliases element onto the handler's current style. That style must
 * already be set by the enclosing style handling before this start runs.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_String;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_aliasesAction extends StyleTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_aliasesAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public void start(String name, Attributes attrs) throws SAXException {
        wordprocessingMLHandler.style.setAliases(CT_String.getVal(attrs));
    }
}
