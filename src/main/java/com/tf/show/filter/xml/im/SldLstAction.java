/*
 * Adds no handling of its own; it only passes the base the name custShow.
 */
package com.tf.show.filter.xml.im;

class SldLstAction extends PptxTagAction {
	SldLstAction(PresentationMLHandler presentationMLHandler) {
		super(presentationMLHandler, new String[]{"custShow"}); 
	}
}
