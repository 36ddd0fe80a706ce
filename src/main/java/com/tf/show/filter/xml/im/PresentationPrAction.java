package com.tf.show.filter.xml.im;

/**
 * <p>
 * Description: presentation showing properties
 * </p>
 */
class PresentationPrAction extends PptxTagAction {

    /*
     * Initializes a new instance of PresentationPrAction and sets the handler for PresentationPr
     * node.
     */
    PresentationPrAction(PresentationMLHandler handler) {
        // Adds no behaviour of its own; start and end are those of PptxTagAction.
        super(handler, null);
    }
}
