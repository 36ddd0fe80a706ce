/*
 * Sets the document view from the view element of the settings part, storing it directly on the
 * handler's shared document properties.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_View;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * view tag action : DocumentProperties (CT_View)
 */
class W_viewAction extends SettingsTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_viewAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public void start(String tagFullName, Attributes attrs) throws SAXException {
        // The value is passed on as CT_View returns it; this action does no defaulting of its own.
        wordprocessingMLHandler.docPr.setView(CT_View.getVal(attrs));
    }
}
