/*
 * Carries one parser notification in one of three forms: a document event with a ShowDoc, a slide
 * event with a Slide and its index, or an error event with type -1 and a Throwable. Fields that a
 * constructor does not set stay null or 0, and maxSlideCount is set only through its setter.
 */
package com.tf.show.filter.event;

import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;

public class ShowParserEvent {
    private int eventType;
    private int slideIndex;

    private ShowDoc showDoc;
    private Slide slide;

    private Throwable e;

    private int maxSlideCount;

    public ShowParserEvent(int eventType, ShowDoc showdoc) {
        this.eventType = eventType;
        this.showDoc = showdoc;
    }

    public ShowParserEvent(int eventType, Slide slide, int index) {
        this.eventType = eventType;
        this.slide = slide;
        this.slideIndex = index;
    }

    public ShowParserEvent(Throwable e) {
        // error event
        this.eventType = -1;
        this.e = e;
    }

    public int getEventType() {
        return this.eventType;

    }

    public int getSlideIndex() {
        return this.slideIndex;
    }

    public ShowDoc getShowDoc() {
        return this.showDoc;
    }

    public int getMaxSlideCount() {
        return maxSlideCount;
    }

    public void setMaxSlideCount(int maxSlideCount) {
        this.maxSlideCount = maxSlideCount;
    }

    public Throwable getError() {
        return e;
    }

}
