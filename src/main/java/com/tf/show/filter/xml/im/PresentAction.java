/*
 * Bound to the showPr tag, this action ignores the element's attributes and, on each start, sets
 * the current slide show settings to presenter show type.
 */
package com.tf.show.filter.xml.im;

import com.tf.show.doc.SlideShowSettings;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class PresentAction extends PptxTagAction {

    PresentAction(PresentationMLHandler handler) {
        super(handler, new String[]{"showPr"});
    }

    @Override
    public void start(String name, Attributes atts) throws SAXException {
    	getPresentationHandler().getCurrentSlideShowSettings().setShowType(SlideShowSettings.ShowType.PRESENTER);
    }
}
