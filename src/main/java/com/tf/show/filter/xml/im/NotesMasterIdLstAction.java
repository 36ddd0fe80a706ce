/*
 * Tag action with only inherited behavior, bound to the parent name presentation.
 */
package com.tf.show.filter.xml.im;

class NotesMasterIdLstAction extends PptxTagAction {
    NotesMasterIdLstAction(PresentationMLHandler presentationHandler) {
        super(presentationHandler, "presentation");
    }
}
