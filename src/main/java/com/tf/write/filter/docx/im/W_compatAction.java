/*
 * Installs a fresh Compat on the document properties when settings contains a compat element. The
 * compatibility child actions call docPr.getCompat(), so they depend on this start having run
 * first.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.model.properties.Compat;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <compat>
 */
class W_compatAction extends TagAction {
    
    private final WordprocessingMLHandler wordprocessingMLHandler; 
    
    W_compatAction(WordprocessingMLHandler wordprocessingMLHandler) {
        super("settings");
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public void start(String type, Attributes attrs) throws SAXException {
        wordprocessingMLHandler.docPr.setCompat(new Compat());
    }

}
