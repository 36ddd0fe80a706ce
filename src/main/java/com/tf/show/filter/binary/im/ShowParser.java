/*
 * Base for presentation parsers: it holds the document being built and sends progress events to an
 * optional list of listeners. Each event carries the document's current slide count, and event
 * type 3 goes to slideLoaded while the rest go to parsePPT.
 */
package com.tf.show.filter.binary.im;

import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.filter.event.ShowParserEvent;
import com.tf.show.filter.event.ShowParserListener;
import com.tf.show.util.SlideFactory;

import java.util.List;

public abstract class ShowParser {

	protected ShowDoc _showDoc = null;
	
	protected List<ShowParserListener> parserListeners = null;
	
	public ShowParser(ShowDoc showDoc) {
		super();
		this._showDoc = showDoc;
	}
	
	public ShowDoc getDocument() {
		return this._showDoc;
	}
	
	public void setParserListeners(List<ShowParserListener> parserListeners) {
		this.parserListeners = parserListeners;
	}
	
	protected void fireParserEvent(int id) {
		ShowParserEvent showParserEvent = new ShowParserEvent(id, _showDoc);
		showParserEvent.setMaxSlideCount(getSlideCount());
		fireParserEvent(showParserEvent);
	}
	
	protected void fireParserEvent(int id, Slide slide, int slideIndex) {
		ShowParserEvent showParserEvent = new ShowParserEvent(id, slide, slideIndex);
		showParserEvent.setMaxSlideCount(getSlideCount());
		fireParserEvent(showParserEvent);
	}

	protected int getSlideCount() {
		return getDocument().getSlideCount();
	}

	protected void fireParserEvent(ShowParserEvent showParserEvent) {
		if(this.parserListeners != null) {
			// Dispatch holds the list's lock, so changes made under the same lock wait until all
			// listeners are notified.
			synchronized(this.parserListeners) {
				for(int i = 0, size = parserListeners.size(); i < size; i++) {
					ShowParserListener parserListener = parserListeners.get(i);
					switch(showParserEvent.getEventType()) {
					case 3 : // slide loaded
						parserListener.slideLoaded(showParserEvent);
						break;
					default :
						parserListener.parsePPT(showParserEvent);
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Fires event 1 for the default master at index 0, then builds a slide from that master's
	 * title layout, adds it and fires event 3 for it.
	 */
	public void addTitleSlideAtDefaultDocument() {
		fireParserEvent(1, _showDoc.getDefaultMaster(), 0);
		final Slide titleSlide = SlideFactory.createSlide(_showDoc, _showDoc.getTitleLayout(_showDoc.getDefaultMaster()));
		_showDoc.addSlide(titleSlide);
					
		fireParserEvent(3, titleSlide, 0);
	}

	/**
	 * getDocument returns null after this.
	 */
	public void cleanup() {
		_showDoc = null;
	}
}
