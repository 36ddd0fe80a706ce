/*
 * Tag action with no callbacks of its own; passes only embeddedFont to PptxTagAction.
 */
package com.tf.show.filter.xml.im;

class BoldItalicAction extends PptxTagAction {

    /**
     * @param pHandler
     */
    BoldItalicAction(PresentationMLHandler pHandler) {
        super(pHandler, new String[] { "embeddedFont" });
    }
}
