package com.tf.show.filter.xml.im;

/**
 * <p>
 * Description: presentation printing properties
 * </p>
 */
class PrnPrAction extends PptxTagAction {

    /*
     * Initializes a new instance of PrnPrAction and sets the handler for PrnPr node.
     */
    PrnPrAction(PresentationMLHandler handler) {

        // Passes presentationPr as the single name to PptxTagAction, and has no start or end of
        // its own.
        super(handler, new String[]{"presentationPr"});
    }
}
