/*
 * Adds no handling of its own; it only passes the base the name presentation.
 */
package com.tf.show.filter.xml.im;

class SmartTagAction  extends PptxTagAction{
    SmartTagAction(PresentationMLHandler presentationMLHandler) {
        super(presentationMLHandler, new String[]{"presentation"});
        
    }
}
