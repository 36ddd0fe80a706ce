/*
 * Overrides start and end with empty bodies, so the element triggers no handling beyond what the
 * base does, to which the constructor passes the name presentation.
 */
package com.tf.show.filter.xml.im;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class SldMasterIdLstAction extends PptxTagAction {
    SldMasterIdLstAction(PresentationMLHandler presentationMLHandler) {
        super(presentationMLHandler, new String[]{"presentation"});  
    }
    @Override
    public void start(String uri, Attributes attrs) throws SAXException {
    }
    @Override
    public void end(String uri) throws SAXException {
    }
}
