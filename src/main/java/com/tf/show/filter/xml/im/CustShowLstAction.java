/*
 * Tag action with no callbacks of its own; passes only presentation to PptxTagAction.
 */
package com.tf.show.filter.xml.im;

class CustShowLstAction extends PptxTagAction {

    /**
     * @param pHandler
     */
    CustShowLstAction(PresentationMLHandler pHandler) {
        super(pHandler, new String[] { "presentation" });
    }
}
