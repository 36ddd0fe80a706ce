/*
 * Overrides no callbacks, so all of its behaviour comes from PptxTagAction, which is given the
 * single name presentation.
 */
package com.tf.show.filter.xml.im;

/**
 * default text style.
 *
 */
class DefaultTextStyleAction extends PptxTagAction {

    /**
     * @param pHandler
     */
    DefaultTextStyleAction(PresentationMLHandler pHandler) {
        super(pHandler, new String[] { "presentation" });
    }
}
