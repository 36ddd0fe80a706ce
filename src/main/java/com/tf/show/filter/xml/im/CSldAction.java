/*
 * Copies the name attribute of a common slide data element onto the current slide.
 */
package com.tf.show.filter.xml.im;

import com.tf.show.doc.Slide;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Handles cSld element.
 *
 */
class CSldAction extends PptxTagAction {

    CSldAction(PresentationMLHandler pHandler) {
        super(pHandler, new String[] { "handoutMaster", "notes", "notesMaster", "sld", "sldLayout", "sldMaster" });
    }

    @Override
    public void start(String localName, Attributes attr) throws SAXException {

        String name = attr.getValue("name");
        if (name != null) {

        	Slide currentSlide = getPresentationHandler().getCurrentSlide();
        	if (currentSlide != null) {
        	    // Master slides keep their names. A missing name attribute or a missing current
        	    // slide leaves everything unchanged.
        	    if (!currentSlide.isMaster()) {
                    currentSlide.setName(name);
        	    }
        	}
        }
    }
}
