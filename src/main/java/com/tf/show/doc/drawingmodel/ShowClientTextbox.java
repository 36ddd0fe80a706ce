package com.tf.show.doc.drawingmodel;

import com.tf.drawing.IClientTextbox;
import com.tf.show.doc.text.DefaultStyledDocument;

/**
 * show text box.
 */
public class ShowClientTextbox implements IClientTextbox {

    /**
     * May be null. The constructor and the setter store the given document without copying it.
     */
    private DefaultStyledDocument textDoc = null;
    /**
     * 생성자.
     * @param doc TextDocument
     */
    public ShowClientTextbox(DefaultStyledDocument doc) {
        textDoc = doc;
    }

    /**
     * 텍스트 문서를 반환한다.
     * @return the text document
     */
    public DefaultStyledDocument getDoc() {
        return textDoc;
    }

    /**
     * 내부의 텍스트 문서를 설정한다.
     */
    public void setDefaultStyledDocument(DefaultStyledDocument doc) {
        textDoc = doc;
    }

    /**
     * @see java.lang.Object#clone()
     */
    public Object clone(){
    	// This is a deep copy: the document is duplicated with cloneDocument, and a null document
    	// stays null in the clone.
    	ShowClientTextbox clientTextbox;
    	if (this.textDoc == null) {
    		clientTextbox = new ShowClientTextbox(null);
    	} else {
    	    DefaultStyledDocument clonedDoc = this.textDoc.cloneDocument();
    	    clientTextbox = new ShowClientTextbox(clonedDoc);
    	}
    	return clientTextbox;
    }
}
