/*
 * Tag action with only inherited behavior, bound to the parent name id.
 */
package com.tf.show.filter.xml.im;

class IdAction extends PptxTagAction {

    IdAction(PresentationMLHandler presentationHandler) {
        super(presentationHandler, "id");
    }
}
