/*
 * Handles p:kiosk by switching the current slide show settings to kiosk mode and storing its
 * restart time.
 */
package com.tf.show.filter.xml.im;

import com.tf.show.doc.SlideShowSettings;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class KioskAction extends PptxTagAction {

    /**
     * Tag : <code>p:kiosk</code> Parent : <code>p:showPr</code>
     * 
     * @param presentationHandler
     */
    KioskAction(PresentationMLHandler presentationHandler) {
        super(presentationHandler, "showPr");
    }

    @Override
    public void start(String localName, Attributes attributes) throws SAXException {
        // Get restart time.
        String restartTimeString = attributes.getValue("restart");
        // The default of 300000, which is five minutes in milliseconds, applies when restart is
        // absent or is not a valid long. A parsed value is stored as is, without any unit
        // conversion.
        Long restartTime = 1000L * 60 * 5; // 5 minute in default.
        if (restartTimeString != null) {
            try {
                restartTime = Long.valueOf(restartTimeString);
            } catch (NumberFormatException ignored) {
            }
        }

        // Sets related settings.
        PresentationMLHandler presentationHandler = getPresentationHandler();
        // The show type and the restart time are set together on the settings of the presentation
        // being read.
        SlideShowSettings showSettings = presentationHandler.getCurrentSlideShowSettings();
        showSettings.setShowType(SlideShowSettings.ShowType.KIOSK);
        showSettings.setRestartTimeOnKioskMode(restartTime);
    }
}
