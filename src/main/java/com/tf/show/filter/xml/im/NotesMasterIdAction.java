/*
 * Tag action with only inherited behavior, bound to the parent name notesMasterIdLst.
 */
package com.tf.show.filter.xml.im;

class NotesMasterIdAction extends PptxTagAction {
    NotesMasterIdAction(PresentationMLHandler presentationHandler) {
        super(presentationHandler, "notesMasterIdLst");
    }
}
