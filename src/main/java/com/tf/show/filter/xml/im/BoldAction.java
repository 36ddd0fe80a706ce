/*
 * Tag action with no callbacks of its own; passes embeddedFont to PptxTagAction.
 */
package com.tf.show.filter.xml.im;

class BoldAction extends PptxTagAction {

    /**
     * @param pHandler
     */
    BoldAction(PresentationMLHandler pHandler) {
        super(pHandler, new String[] { "embeddedFont" });
    }
}
