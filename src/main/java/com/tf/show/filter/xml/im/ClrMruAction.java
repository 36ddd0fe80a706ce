/*
 * Tag action with no callbacks of its own; passes only presentationPr to PptxTagAction.
 */
package com.tf.show.filter.xml.im;

class ClrMruAction extends PptxTagAction {

    /**
     * @param pHandler
     */
    ClrMruAction(PresentationMLHandler pHandler) {
        super(pHandler, new String[] { "presentationPr" });
    }
}
