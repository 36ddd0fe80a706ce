/*
 * Adds no handling of its own; it only passes the base the name presentation.
 */
package com.tf.show.filter.xml.im;

class SldIdLstAction extends PptxTagAction {
    SldIdLstAction(PresentationMLHandler presentationMLHandler) {
        super(presentationMLHandler, new String[]{"presentation"}); 
    }
}
