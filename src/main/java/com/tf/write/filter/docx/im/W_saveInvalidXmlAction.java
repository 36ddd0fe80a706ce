/*
 * Reads the on/off flag for saving invalid XML into the document properties.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_saveInvalidXmlAction extends SettingsTagAction{
	
    private final WordprocessingMLHandler wordprocessingMLHandler;
    W_saveInvalidXmlAction(WordprocessingMLHandler wordprocessingMLHandler) {
    	this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public void start(String uri, Attributes attrs) throws SAXException {
    	boolean b = CT_OnOff.getVal(attrs) ;
        // Only true is written; false leaves the existing docPr setting unchanged.
        if(b) wordprocessingMLHandler.docPr.setSaveInvalidXml(b);
    }
}
