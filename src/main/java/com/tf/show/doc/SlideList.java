/*
 * Keeps slides in an ordered list and hands out slide ids. Adding or inserting a slide whose id is
 * 0 assigns the next id from a counter; a slide that already has an id may move the counter
 * instead. Slides can be looked up by position, by identity or by id. dispose disposes every slide
 * before dropping the list.
 */
package com.tf.show.doc;

import java.util.ArrayList;

public class SlideList<T extends Slide> {

    /**
     * Starts at 1, so the first id handed out is 2.
     */
    private int nLastSlideId = 1;

    private ArrayList<T> slideList;

    public SlideList() {
        slideList = new ArrayList<T>();
    }

    public void addSlide(T slide) {
        // Id 0 gets the pre-incremented counter, and an id at or above the counter replaces it.
        // For example, adding id 5 when the counter is 2 makes the next assigned id 6. A negative
        // id also replaces a positive counter.
        if (slide.getSlideId() == 0) {
            slide.setSlideId(++nLastSlideId);
        } else if (slide.getSlideId() >= nLastSlideId || (slide.getSlideId() < 0 && nLastSlideId > 0)) {
            nLastSlideId = slide.getSlideId();
        }
        slideList.add(slide);
    }

    public void insertSlide(T slide, int nIdx) {
        // An index at or past the end appends through addSlide.
        if (nIdx < getSlideCount()) {
            if (slide.getSlideId() == 0) {
                slide.setSlideId(++nLastSlideId);
            } else if (slide.getSlideId() >= nLastSlideId || (slide.getSlideId() < 0 && nLastSlideId > 0)) {
                nLastSlideId = slide.getSlideId();
            }
            slideList.add(nIdx, slide);
        } else {
            addSlide(slide);
        }
    }

    public void removeSlide(T slide) {
        int nIdx = slideList.indexOf(slide);
        if (nIdx >= 0 && nIdx < slideList.size()) {
            slideList.remove(nIdx);
        }

        if (nIdx > slideList.size() - 1) {
            nIdx = slideList.size() - 1;
        }
    }

    public void dispose() {
        for (int i = 0; i < getSlideCount(); i++) {
            getSlide(i).dispose();
        }

        slideList.removeAll(slideList);
        slideList.clear();

        slideList = null;
    }

    public ArrayList<T> getSlideList() {
        return slideList;
    }

    /** @return the number of slides */
    public int getSlideCount() {
        return slideList.size();
    }

    /** @return element of the index */
    public Slide getSlide(int idx) {
        // A negative index is treated as 0, and an index past the end gives null.
        int nIdx = Math.max(0, idx);
        return getSlideCount() > 0 && getSlideCount() > nIdx ? slideList.get(nIdx) : null;
    }

    public int getSlide(Slide sl) {
        return this.slideList.indexOf(sl);
    }

    public Slide getSlideByID(int id) {
        for (int i = 0; i < getSlideCount(); i++) {
            Slide sl = getSlide(i);
            if (sl.getSlideId() == id) {
                return sl;
            }
        }
        return null;
    }

}
