package com.tf.show.filter.xml.im;

import com.tf.base.TFLog;
import com.tf.show.doc.CustomShow;
import com.tf.show.doc.SlideShowSettings;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Handles both `custShow' and `custShowId' element.
 *
 */
class CustShowAction extends PptxTagAction {

    /** a custom-show `id' and an unique key of CustomShow */
    private Integer id;

    /** a custom-show `name' of CustomShow */
    private String name;

    /**
     * @param pHandler
     */
    CustShowAction(PresentationMLHandler pHandler) {
        super(pHandler, new String[] { "custShowLst", "showPr", "htmlPubPr" });
    }

    /**
     * {@inheritDoc}
     */
    public void start(final String localName, final Attributes attr) throws SAXException {

        // The same tag serves two roles: while slide-show settings are being read it only selects
        // a show by id, otherwise it defines a custom show.
        if (isHandlingSlideShowSettings()) {
            startCTCustomShowId(localName, attr);
        } else {
            startCTCustomShow(localName, attr);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void end(final String localName) throws SAXException {

        if (isHandlingSlideShowSettings()) {
            endCTCustomShowId(localName);
        } else {
            endCTCustomShow(localName);
        }
    }

    /* CT_CustomShow child element. */

    /**
     * Handles start element for CT_CustomShow element.
     * This reads the id and name attributes.
     * @param localName
     * @param attr
     * @throws SAXException
     */
    private void startCTCustomShow(final String localName, final Attributes attr) throws SAXException {

        // Clears any id, name and slide relationship ids left from the previous show before this
        // one is read.
        reset();
        String attrId = attr.getValue("id");
        if (attrId != null) {
            try {
                id = Integer.parseInt(attrId);
            } catch (NumberFormatException e) {
                TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
            }
            // A non-numeric id is logged and leaves id null, and a negative id leaves name null;
            // either way endCTCustomShow stores nothing.
            if (id != null && id >= 0) {
                name = attr.getValue("name");
            }
        }
    }

    /* CT_SlideShowSettings child element. */

    /**
     * Handles start element for CT_CustomShowId element.
     * @param localName
     * @param attr
     * @throws SAXException
     */
    private void startCTCustomShowId(final String localName, final Attributes attr) throws SAXException {

        SlideShowSettings slideShowSettings = getPresentationHandler().getCurrentSlideShowSettings();
        slideShowSettings.setSlideListChoice(SlideShowSettings.SlideListChoice.CUSTOM_SHOW);
        // Choosing a show by id also switches the slide list choice to CUSTOM_SHOW.
        slideShowSettings.setCustomShowID(Integer.valueOf(attr.getValue("id")));
    }

    /* CT_CustomShow */
    /**
     * Handles the end element for CT_CustomShow element.
     * This anchors a custom show in the terms of RelationShip.
     * @throws SAXException
     */
    private void endCTCustomShow(String localName) throws SAXException {

        try {
            // Relationship ids collected for this show are turned into slide ids in the order they
            // were read, so the custom show keeps that order.
            if (id != null && name != null) {
                List<String> slideIdList = pHandler.getCurrentCustomShowSlideRIDs();

                // slideList can be empty, let's discard.
                if (!slideIdList.isEmpty()) {
                    Integer[] slideIds = new Integer[slideIdList.size()];
                    for (int i = 0, size = slideIds.length; i < size; i++) {
                        String relationShipId = slideIdList.get(i);
                        String slideId = pHandler.getCurrentRelationSlideId(relationShipId);
                        slideIds[i] = Integer.parseInt(slideId);
                    }
                    CustomShow customShow = new CustomShow(name, slideIds);
                    pHandler.getShowDocument().addCustomShow(id, customShow);
                }
            }
        } catch (Exception e) {
            // A failure while resolving slides is logged and the show is dropped; the finally
            // block still resets so the next show starts clean.
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        } finally {
            reset();
        }
    }

    /* CT_CustomShowId */

    private void endCTCustomShowId(String localName) throws SAXException {
        // nothing.
    }

    /**
     * Also clears the handler's shared list of slide relationship ids, so it runs both before a
     * show is read and after it is stored.
     */
    private void reset() {
        this.id = null;
        this.name = null;
        pHandler.getCurrentCustomShowSlideRIDs().clear();
    }

    /**
     * A non-null slide-show settings object means the tag is being read as part of those settings.
     */
    private boolean isHandlingSlideShowSettings() {
        return pHandler.getCurrentSlideShowSettings() != null;
    }
}
