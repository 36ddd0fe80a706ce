package com.tf.show.filter.xml.im;

/**
 * <p>
 * Description: Action for the r:id node.
 * </p>
 */
class RIdAction extends PptxTagAction {

    /*
     * Initializes a new instance of RIdAction and sets the handler for RId node.
     */
    RIdAction(PresentationMLHandler handler) {
        // Passes r:id as the single name to PptxTagAction; start and end come from the base class.
        super(handler, new String[] { "r:id" });
    }
}
