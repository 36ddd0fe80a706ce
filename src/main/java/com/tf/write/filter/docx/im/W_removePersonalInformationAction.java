/*
 * Reads the on/off flag for removing personal information into the document properties.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_removePersonalInformationAction extends SettingsTagAction{
	
    private final WordprocessingMLHandler wordprocessingMLHandler;
    W_removePersonalInformationAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    public void start(String uri, Attributes attrs) throws SAXException {
    	boolean b = CT_OnOff.getVal(attrs) ;
        // Only true is written; false leaves the existing docPr value untouched.
        if(b) wordprocessingMLHandler.docPr.setRemovePersonalInformation(b);
    }
}
