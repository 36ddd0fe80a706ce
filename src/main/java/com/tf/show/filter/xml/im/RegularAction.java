package com.tf.show.filter.xml.im;

/**
 * <p>
 * Description: The presentation embeded font information for regular
 * </p>
 */
class RegularAction extends PptxTagAction {

    /*
     * Initializes a new instance of RegularAction and sets the handler for Regular node.
     */
    RegularAction(PresentationMLHandler handler) {
        // Passes embeddedFont as the single name to PptxTagAction; start and end come from the
        // base class.
        super(handler, new String[] {"embeddedFont"});
    }

}
