/*
 * Resolves a character-style reference and stores the document's own style id on the run
 * properties at the top of runPrStack.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_String;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_rStyleAction extends RPrTagAction{
		
    private final WordprocessingMLHandler wordprocessingMLHandler;
    W_rStyleAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public void start(String uri, Attributes attrs) throws SAXException {
        // The val attribute holds the file's style id; the handler maps it to the id used in the
        // document model.
        String id = CT_String.getVal(attrs);
        // style type 1: character style
        int newid = wordprocessingMLHandler.changeW_styleIdToDocumentStyleId(id, 1, wordprocessingMLHandler.document, wordprocessingMLHandler.propsPool);
        wordprocessingMLHandler.runPrStack.peek().setStyle(newid);
    }
}
