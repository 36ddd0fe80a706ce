/*
 * Keeps the current AsyncShowDoc together with the active slide index and active shape id, and
 * notifies three listener lists when these change. Document state listeners are held here as well
 * as on the document, so open() can attach them to each new document before preparing it. open()
 * also adds a one-shot listener that moves to slide 0 when the document reports state 3 before any
 * state that ends its listening. Slide navigation clamps to the slide range and, unless hidden
 * slides are shown, skips hidden slides; each slide change clears the active shape before slide
 * listeners are told.
 */
package com.tf.thinkdroid.show;

import com.tf.drawing.IShape;
import com.tf.show.doc.Slide;
import com.tf.thinkdroid.show.doc.AsyncShowDoc;
import com.tf.thinkdroid.show.doc.DocumentController;
import com.tf.thinkdroid.show.event.StateChangeEvent;
import com.tf.thinkdroid.show.event.StateChangeListener;
import com.seltatec.io.DocumentSession;

import java.util.ArrayList;

/**
 * The implementation of the comprehensive interface between UI different programmatic components
 * of the Show viewer and edit facility.
 */
public class Show {

    /**
     * Entries of the document list are also registered on each document that open() creates.
     */
    private final ArrayList<StateChangeListener<Integer>> documentStateChangeListeners = new ArrayList<StateChangeListener<Integer>>(2);
    private final ArrayList<StateChangeListener<Integer>> activeSlideChangeListeners = new ArrayList<StateChangeListener<Integer>>(2);
    private final ArrayList<StateChangeListener<Long>> activeShapeChangeListeners = new ArrayList<StateChangeListener<Long>>(2);

    private AsyncShowDoc doc;

    private final DocumentController documentController = new DocumentController();
    
    /**
     * When false, gotoNextSlide, gotoPreviousSlide and gotoSlide with skipHidden pass over slides
     * that are not visible.
     */
    private boolean showHiddenSlides = false;
    
    /**
     * An index of -1 means no active slide, and a shape id of -1 means no active shape.
     */
    private int activeSlideIndex = -1;
    private long activeShapeId = -1;
    
    private void fireActiveShapeChangeEvent(long oldShapeId, long newShapeId) {
        StateChangeEvent<Long> event = new StateChangeEvent<Long>(this, oldShapeId, newShapeId);
        for (StateChangeListener<Long> l : activeShapeChangeListeners) {
            l.stateChanged(event);
        }
    }
    
    private void fireActiveSlideChangeEvent(int oldSlideIndex, int newSlideIndex) {
        StateChangeEvent<Integer> event = new StateChangeEvent<Integer>(this, oldSlideIndex, newSlideIndex);
        for (StateChangeListener<Integer> l : activeSlideChangeListeners) {
            l.stateChanged(event);
        }
    }
    
    /**
     * Walks one slide at a time in the given direction and stops at the first index whose slide is
     * visible or null, returning that index; with slides 2 and 3 hidden, start 2 with inc true
     * gives 4. Needs a document, and the result may lie outside the slide range, which callers
     * check.
     */
    private int getVisibleSlideIndex(int slideIndex, boolean inc) {
        Slide slide = getDocument().getSlide(slideIndex);
        if (slide != null && !slide.isVisible()) {
            slideIndex = getVisibleSlideIndex(inc ? slideIndex + 1 : slideIndex - 1, inc);
        }
        return slideIndex;
    }
    
    private void setActiveSlideIndex(int slideIndex) {
        int total = doc != null ? doc.getTotalSlideCount() : 0;
        // Clamps into 0..total-1, or to -1 when there are no slides: with 5 slides, 7 becomes 4
        // and -3 becomes 0.
        slideIndex = (total > 0) ? Math.max(0, Math.min(slideIndex, total - 1)) : -1;
        int prevSlideIndex = activeSlideIndex;
        // Nothing fires when the clamped index equals the current one; otherwise shape listeners
        // hear first, while the old slide is still active, and slide listeners after.
        if (slideIndex != prevSlideIndex) {
            setActiveShapeId(-1); // Force active shape change event
            activeSlideIndex = slideIndex;
            fireActiveSlideChangeEvent(prevSlideIndex, slideIndex);
        }
    }
    
    public void addActiveShapeChangeListener(StateChangeListener<Long> listener) {
        activeShapeChangeListeners.add(listener);
    }

    public void addActiveSlideChangeListener(StateChangeListener<Integer> listener) {
        activeSlideChangeListeners.add(listener);
    }
    
    public void addDocumentStateChangeListener(StateChangeListener<Integer> listener) {
        documentStateChangeListeners.add(listener);
        // A listener added while a document is open goes onto it at once; later documents get it
        // from open().
        if (doc != null) {
            doc.addStateChangeListener(listener);
        }
    }

    public void destroy() {
        activeSlideChangeListeners.clear();
        documentStateChangeListeners.clear();
        if (doc != null) {
            doc.destroy();
            doc = null;
        }
    }
    
    public IShape getActiveShape() {
        return doc != null ? doc.findShapeById(activeShapeId, activeSlideIndex) : null;
    }
    
    public Slide getActiveSlide() {
        return doc != null ? doc.getSlide(activeSlideIndex) : null;
    }
    
    public int getActiveSlideIndex() {
        return activeSlideIndex;
    }
    
    public AsyncShowDoc getDocument() {
        return doc;
    }
    
    public String getFileName() {
    	return doc != null ? doc.getFileName() : null;
    }
    
    public String getFilePath() {
    	return doc != null ? doc.getFilePath() : null;
    }
    
    public String getSavingFileName() {
    	return doc != null ? doc.getSavingFileName() : null;
    }

    public void gotoNextSlide() {
        int dest = getActiveSlideIndex() + 1;
        if (!showHiddenSlides) {
            int visibleDest = getVisibleSlideIndex(dest, true);
            // If the forward search passes the last slide, it searches backward from the current
            // slide instead, so when only hidden slides follow, the active slide stays where it
            // is. Expects an open document.
            if (visibleDest >= doc.getTotalSlideCount()) {
                visibleDest = getVisibleSlideIndex(dest - 1, false);
            }
            dest = visibleDest;
        }
        gotoSlide(dest);
    }
    
    public void gotoPreviousSlide() {
        int dest = getActiveSlideIndex() - 1;
        if (!showHiddenSlides) {
            int visibleDest = getVisibleSlideIndex(dest, false);
            // Mirror of gotoNextSlide: with only hidden slides before, the fallback searches
            // forward from the current slide.
            if (visibleDest < 0) {
                visibleDest = getVisibleSlideIndex(dest + 1, true);
            }
            dest = visibleDest;
        }
        gotoSlide(dest);
    }
    
    public void gotoSlide(int slideIndex) {
        setActiveSlideIndex(slideIndex);
    }

    /**
     * Goes to the slide; with skipHidden the nearest visible slide at or after it (or before it,
     * when none follows) is taken instead of a hidden one.
     */
    public void gotoSlide(int slideIndex, boolean skipHidden) {
        if (skipHidden && !showHiddenSlides && doc != null) {
            int dest = getVisibleSlideIndex(slideIndex, true);
            if (dest >= doc.getTotalSlideCount()) {
                // The backward fallback starts from the requested index itself, not from the one
                // before it.
                dest = getVisibleSlideIndex(slideIndex, false);
            }
            slideIndex = dest;
        }
        setActiveSlideIndex(slideIndex);
    }

    public DocumentController getDocumentController() {
        return documentController;
    }
    
    public boolean isDocumentModified() {
        return doc != null ? doc.isModified() : false;
    }
    
    public void open(DocumentSession ds, String inputName) {
    	// The new document gets every stored state listener, and the one below, before prepare()
    	// is called.
    	AsyncShowDoc newDoc = new AsyncShowDoc(ds, inputName);
        for (StateChangeListener<Integer> l : documentStateChangeListeners) {
            newDoc.addStateChangeListener(l);
        }
        
        newDoc.addStateChangeListener(new StateChangeListener<Integer>() {
            
            private boolean done = false;
            
            @Override
            public void stateChanged(StateChangeEvent<Integer> event) {
                if (!done) {
                    // Only states -2, -1, 3 and 4 end the listening; any other state leaves it
                    // waiting.
                    switch (event.getNewState()) {
                    case -2:
                    case -1:
                    case 4:      // There is no need to listen ever since the state has become "open".
                        done = true;
                        break;
                        
                    case 3:      // At this point we can notify the components of the first active slide.
                        done = true;
                        gotoSlide(0);
                        break;
                    }
                }
            }
        });
        
        // The previous document is destroyed only after the new one is built, and the controller
        // is pointed at the new one before it is prepared.
        if (doc != null) {
            doc.destroy();
        }
        doc = newDoc;
        documentController.setAsyncShowDoc(newDoc);
    	newDoc.prepare();
    }

    
    public void removeDocumentStateChangeListener(StateChangeListener<Integer> listener) {
        // Removes from both the stored list and the current document, mirroring
        // addDocumentStateChangeListener.
        documentStateChangeListeners.remove(listener);
        if (doc != null) {
            doc.removeStateChangeListener(listener);
        }
    }
    
    public void save(String inputname, boolean overwrite) {
        if (doc != null) {
        	doc.save(inputname, overwrite);
        }
    }
    
    public void setActiveShapeId(long shapeId) {
        // An id not found on the active slide, or any id when no document is open, is stored as
        // -1; asking for an absent id 99 while 12 is active fires 12 to -1, and asking again fires
        // nothing.
        IShape shape = ((doc != null) ? doc.findShapeById(shapeId, activeSlideIndex) : null);
        if (shape == null) {
            shapeId = -1;
        }

        long prevShapeId = activeShapeId;
        if (shapeId != prevShapeId) {
            activeShapeId = shapeId;
            fireActiveShapeChangeEvent(prevShapeId, shapeId);
        }
    }

    public void setDocumentModified(boolean modifed) {
        if (doc != null) {
            doc.setModified(modifed);
        }
    }
    
    public void setShowHiddenSlides(boolean show) {
        showHiddenSlides = show;
    }
}
