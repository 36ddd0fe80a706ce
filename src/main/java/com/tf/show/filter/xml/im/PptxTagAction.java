/*
 * TagAction for presentation tags that keeps the PresentationMLHandler given at construction,
 * exposes it and its PptxHandler to subclasses, and ignores character data unless overridden.
 */
package com.tf.show.filter.xml.im;

import com.tf.common.openxml.TagAction;

import org.xml.sax.SAXException;

/**
 * PptxTagAction
 */
public class PptxTagAction extends TagAction {
    PresentationMLHandler pHandler;
    
	public void characters(String chars) throws SAXException {
		// character data is ignored by default
	}

	public PptxTagAction(PresentationMLHandler handler, String... tags) {
		super(tags);
		this.pHandler = handler;
	}
	
	protected PptxHandler getPptxHandler() {
		return pHandler.getPptxHandler();
	}
	
	protected PresentationMLHandler getPresentationHandler() {
		return pHandler;
	}
}
