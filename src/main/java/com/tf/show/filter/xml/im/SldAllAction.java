/*
 * Selects every slide for the show: when current slide show settings exist, start sets the slide
 * list choice to all slides, and otherwise it does nothing.
 */
package com.tf.show.filter.xml.im;

import com.tf.show.doc.SlideShowSettings;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class SldAllAction extends PptxTagAction {

    SldAllAction(PresentationMLHandler presentationMLHandler) {
        super(presentationMLHandler, new String[]{ "showPr", "htmlPubPr" });
    }

    @Override
    public void start(String uri, Attributes attrs) throws SAXException {
        SlideShowSettings settings = getPresentationHandler().getCurrentSlideShowSettings();
        if (settings != null) {
            settings.setSlideListChoice(SlideShowSettings.SlideListChoice.ALL_SLIDES);
        }
    }
}
