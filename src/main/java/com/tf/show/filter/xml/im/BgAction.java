/*
 * When a bg element starts, the current slide is switched off from the master background, so the
 * slide's own background settings apply.
 */
package com.tf.show.filter.xml.im;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Handles the bg element.
 *
 */
class BgAction extends PptxTagAction {
    
    @Override
    public void start(String localName, Attributes attributes) throws SAXException {
        getPresentationHandler().getCurrentSlide().setUseMasterBackground(false);
    }

    /**
     * @param pHandler
     */
    BgAction(PresentationMLHandler pHandler) {
        super(pHandler, new String[] { "cSld" });
    }
}
