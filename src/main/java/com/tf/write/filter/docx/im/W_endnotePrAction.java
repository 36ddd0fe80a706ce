/*
 * Collects endnote properties in one of two scopes, chosen by the nearest parent. Start puts a
 * fresh properties object into a handler field. End moves it either into the document properties
 * or, through the properties pool, onto the section at the top of the section stack. Start must
 * come before end for each element, because end reads the field that start filled.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.model.properties.EdnDocProperties;
import com.tf.write.model.properties.EndNoteProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_endnotePrAction extends TagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_endnotePrAction(WordprocessingMLHandler wordprocessingMLHandler) {
        // getNearestParent matches one of these names. Any other parent makes both start and end
        // do nothing.
        super(new String[] { "settings", "sectPr" });
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
	public void start(String namespace, Attributes attributes) throws SAXException {
        String parentName = getNearestParent(wordprocessingMLHandler.tagContext);
        // Under settings, a document-wide object is prepared. Under sectPr, a per-section object
        // is prepared, and the two live in separate handler fields.
        if (parentName.equals("settings")) {
            wordprocessingMLHandler.edndocPr = new EdnDocProperties();
        } else if (parentName.equals("sectPr")) {
            wordprocessingMLHandler.endnotePr = new EndNoteProperties();
        }
    }
    
    @Override
	public void end(String namespace) {
        String parentName = getNearestParent(wordprocessingMLHandler.tagContext);
        if (parentName.equals("settings")) {
            // The object created in start is stored as is. A later endnotePr under settings
            // replaces both the field and docPr's value.
            wordprocessingMLHandler.docPr.setEdnDocPr(wordprocessingMLHandler.edndocPr);
        } else if (parentName.equals("sectPr")) {
            // The section receives the value returned by addFntEdnProperties rather than the raw
            // endnotePr object. The section stack must still hold the enclosing section's
            // properties.
            wordprocessingMLHandler.sectPrStack.peek().setEndNoteProp(wordprocessingMLHandler.propsPool.addFntEdnProperties(wordprocessingMLHandler.endnotePr));
        }
    }

}
