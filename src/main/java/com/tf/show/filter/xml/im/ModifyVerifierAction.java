/*
 * Tag action with only inherited behavior, bound to the parent name presentation.
 */
package com.tf.show.filter.xml.im;

class ModifyVerifierAction extends PptxTagAction {
    ModifyVerifierAction(PresentationMLHandler presentationHandler) {        
        super(presentationHandler, "presentation");
    }
}
