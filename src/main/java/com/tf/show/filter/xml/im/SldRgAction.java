/*
 * Selects a slide range for the show: when current slide show settings exist, start sets the
 * choice to a range and stores st and end as its indices.
 */
package com.tf.show.filter.xml.im;

import com.tf.show.doc.SlideShowSettings;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class SldRgAction extends PptxTagAction {

    SldRgAction(PresentationMLHandler presentationMLHandler) {
        super(presentationMLHandler, new String[]{"showPr", "htmlPubPr"});
    }

    @Override
    public void start(String uri, Attributes attrs) throws SAXException {
        SlideShowSettings settings = getPresentationHandler().getCurrentSlideShowSettings();
        if (settings != null) {
            settings.setSlideListChoice(SlideShowSettings.SlideListChoice.SLIDE_RANGE);
            // A missing or non-numeric st or end makes Integer.valueOf throw NumberFormatException
            // out of start.
            settings.setSlideRangeStartIndex(Integer.valueOf(attrs.getValue("st")));
            settings.setSlideRangeEndIndex(Integer.valueOf(attrs.getValue("end")));
        }
    }
}
