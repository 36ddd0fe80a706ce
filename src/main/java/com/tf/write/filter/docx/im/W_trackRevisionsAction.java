/*
 * Turns revision tracking on in the document properties whenever this settings element appears. No
 * attribute is read, so the flag is set to true whatever the element's value.
 */
package com.tf.write.filter.docx.im;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <b>w:OnOff</b>
 * (<b>w:trackRevisions</b> <em>trackRevisions</em>)
 * <br> Placeholder for Revision Tracking Setting.
 *
 */
class W_trackRevisionsAction extends SettingsTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_trackRevisionsAction(WordprocessingMLHandler wordprocessingMLHandler){
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }
    public void start(String uri, Attributes atts) throws SAXException {
        wordprocessingMLHandler.docPr.setTrackRevisions(true);
    }
}
