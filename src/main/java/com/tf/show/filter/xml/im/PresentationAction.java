package com.tf.show.filter.xml.im;

import com.tf.base.TFLog;
import com.tf.show.ShowSystemProperties;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;

import java.net.URI;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <p>
 * Description: This class is implementation of Action for presentation.xml
 * </p>
 */
class PresentationAction extends PptxTagAction {

    /*
     * Initializes a new instance of PresentationAction and sets the handler for presention.xml
     */
    PresentationAction(PresentationMLHandler handler) {
        super(handler, null);
    }

    /**
     * Called when the presentation element starts.
     */
    @Override
    public void start(String qName, Attributes attributes) throws SAXException {

        // always make theme object
        getPptxHandler().makeTheme(PptxConstants.TYPE_THEME, PptxConstants.CONTENT_THEME);

        // get presentation theme and set the theme to showDoc
        URI partName = this.getPptxHandler().getPartName(PptxConstants.TYPE_THEME,
                PptxConstants.CONTENT_THEME);
        // get the showDocument
        ShowDoc showDocument = this.getPresentationHandler().getShowDocument();
        // The theme part is made before its part name is looked up, so the document's theme key
        // refers to the part just created.
        showDocument.setThemeKey(partName);

        // firstSlideNum is optional. Non-numeric text makes the Integer constructor throw
        // NumberFormatException, which ends the start handling of the presentation element.
        String firstSlideNumber = attributes.getValue("firstSlideNum");
        if (firstSlideNumber != null) {
            getPptxHandler().getShowDoc().getPageSet().setSlideNumber(new Integer(firstSlideNumber));
        }
        // Only the literal value "0" sets the omit flag. A missing attribute or any other value
        // leaves the document's setting unchanged.
        String omitTitleForTitleSlide = attributes.getValue("showSpecialPlsOnTitleSld");
        if (omitTitleForTitleSlide != null && omitTitleForTitleSlide.equals("0")) {
            showDocument.setOmitTitlePlace(true);
        }
        // analyze presentation properties
        getPptxHandler().parsePart(PptxConstants.TYPE_PRESPROPS, PptxConstants.CONTENT_PRESPROPS);
    }

    /**
     * Called when the presentation element ends.
     */
    @Override
    public void end(String qName) throws SAXException {
        // tell output helper this parsing is end
        getPptxHandler().fireParserEvent(1);

        // analyze table style
        getPptxHandler().parsePart(PptxConstants.TYPE_TABLESTYLE, PptxConstants.CONTENT_TABLESTYLES);

        // make showdocument
        boolean isIncompleteParse = getPresentationHandler().makeSlideList();

        // get the showDocument
        ShowDoc showDocument = this.getPresentationHandler().getShowDocument();

        // The extra master and layout lists are made only when makeSlideList returns true, and
        // before the ID loops below run.
        if (isIncompleteParse) {
            // make extra master and layout list
            getPresentationHandler().makeExtraMasterList();
            getPresentationHandler().makeExtraLayoutList();
        } else {
            // this is complete parsing mode.
            getPptxHandler().fireParserEvent(8);
        }

        // update all ID of parsed elements in model
        for (Master master : showDocument.getMasterList()) {
            // IDs are updated once all three lists are built: masters first, then layouts, then
            // slides.
            master.updateIDs();
        }
        for (Layout layout : showDocument.getLayoutList()) {
            layout.updateIDs();
        }
        for (Slide slide : showDocument.getSlideList()) {
            slide.updateIDs();
        }

        if (isIncompleteParse) {
            // tell output helper this parsing is end
            getPptxHandler().fireParserEvent(2);
        }

        if (ShowSystemProperties.DEBUG_XML) {
            TFLog.info(TFLog.Category.SHOW, " parse end !!! showDoc is : " + showDocument);
        }

        // signal the caller when the slide list could not be made
        if (isIncompleteParse == false) {
            throw new OutOfMemoryError();
        }
    }
}
