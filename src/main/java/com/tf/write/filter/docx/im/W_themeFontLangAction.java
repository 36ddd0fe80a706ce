/*
 * Passes all attributes of the theme font language element to the handler's themeFontLangMapping
 * in one call, with no checks or conversion here.
 */
package com.tf.write.filter.docx.im;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <b>w:CT_Language</b>
 * (<b>w:themeFontLang</b> <em>themeFontLang</em>)
 * <br> Theme font languages
 *
 */
class W_themeFontLangAction extends SettingsTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_themeFontLangAction(WordprocessingMLHandler wordprocessingMLHandler){
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }
    public void start(String uri, Attributes atts) throws SAXException {
        wordprocessingMLHandler.themeFontLangMapping.set(atts);
    }
}
