/*
 * Switches the current slide-show settings to browse mode and records whether the scroll bar is
 * shown.
 */
package com.tf.show.filter.xml.im;

import com.tf.show.doc.SlideShowSettings;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Handles a show-type.
 *
 */
class BrowseAction  extends PptxTagAction {

    BrowseAction(PresentationMLHandler pHandler) {
        super(pHandler, new String[] { "showPr" });
    }
    
    public void start(String localName, Attributes attr) throws SAXException {
        SlideShowSettings slideShowSettings = getPresentationHandler().getCurrentSlideShowSettings();
        slideShowSettings.setShowType(SlideShowSettings.ShowType.BROWSE);
        // The showScrollbar attribute is read through PptxUtilities.toBoolean with true as its
        // second argument. The current slide-show settings must be non-null here.
        boolean showScrollBar = PptxUtilities.toBoolean(attr.getValue("showScrollbar"), true);
        slideShowSettings.setShowScrollBarOnBrowseMode(showScrollBar);
    }
}
