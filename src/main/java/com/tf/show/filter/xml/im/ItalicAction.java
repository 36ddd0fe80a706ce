/*
 * Tag action with only inherited behavior, bound to the parent name embeddedFont.
 */
package com.tf.show.filter.xml.im;

class ItalicAction extends PptxTagAction {
    ItalicAction(PresentationMLHandler presentationHandler) {
        super(presentationHandler, "embeddedFont");
    }
}
