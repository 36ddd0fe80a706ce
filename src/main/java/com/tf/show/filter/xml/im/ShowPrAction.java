package com.tf.show.filter.xml.im;

import com.tf.show.doc.SlideShowSettings;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <p>
 * Description: This class processing showPr node in presentation.xml node
 * </p>
 */
class ShowPrAction extends PptxTagAction {

    /*
     * Initializes a new instance of ShowPrAction and sets the handler for showPr node.
     */
    ShowPrAction(PresentationMLHandler handler) {
        super(handler, new String[] { "presentationPr" });
    }

    /**
     * Reads the slide show settings from the showPr element.
     */
    @Override
    public void start(String qName, Attributes attributes) throws SAXException {
        // Absent attributes default to loop and narration off, and animation and timings on. The
        // attribute useTimings feeds setUseTiming.
        SlideShowSettings setting = new SlideShowSettings();
        setting.setLoop(PptxUtilities.toBoolean(attributes.getValue("loop"), false));
        setting.setShowNarration(PptxUtilities.toBoolean(attributes.getValue("showNarration"), false));
        setting.setShowAnimation(PptxUtilities.toBoolean(attributes.getValue("showAnimation"), true));
        setting.setUseTiming(PptxUtilities.toBoolean(attributes.getValue("useTimings"), true));
        // save current slide show setting.
        this.getPresentationHandler().setCurrentSlideShowSettings(setting);
    }

    @Override
    public void end(String qName) throws SAXException {
        // The settings live on the handler only between start and end; end moves them to the
        // document and clears the handler's copy.
        PresentationMLHandler handler = getPresentationHandler();
        handler.getShowDocument().setSlideShowSettings(handler.getCurrentSlideShowSettings());
        // release slide show settings obj.
        handler.setCurrentSlideShowSettings(null);
    }
}
