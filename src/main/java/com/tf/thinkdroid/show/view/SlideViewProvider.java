/*
 * Keeps a window of SlideView objects around the slide being viewed and tracks which of them have
 * their slide content available. getView creates views within range of the requested position and
 * destroys the rest. Each new view whose slide is not yet loaded goes to the inner LoadingHandler,
 * which either refreshes it at once or queues its index until the document's state-change events
 * report enough loaded slides. caches and loads are parallel arrays indexed by slide and sized to
 * the slide count, and onDocumentModified resizes or refreshes them when the document changes.
 */
package com.tf.thinkdroid.show.view;

import android.content.Context;

import java.awt.Dimension;
import com.tf.thinkdroid.common.app.TFConfiguration;
import com.tf.thinkdroid.show.ShowLogger;
import com.tf.thinkdroid.show.doc.AsyncShowDoc;
import com.tf.thinkdroid.show.event.StateChangeEvent;
import com.tf.thinkdroid.show.event.StateChangeListener;
import com.tf.thinkdroid.show.widget.SlideView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A simple provider for slide views. Slide views within the range around the
 * requested slide index are cached, and views outside of the range are purged.
 * <p>
 * This provider also observes StateChange event from associated document, and
 * notifies loading completion to the SlideView if needed.
 * 
 * @see SlideView
 * @see AsyncShowDoc
 */
public class SlideViewProvider {

    protected final AsyncShowDoc doc;
    /**
     * Pixels per 1/1440 inch at the configured DPI, used only to log the paper size; at 160 DPI it
     * is about 0.111.
     */
    protected final float scale;
    /**
     * Largest distance, in slides, from the requested position at which a view is kept; the
     * constructor clamps it so it is never negative.
     */
    protected final int range;

    /**
     * One slot per slide, where null means no view exists for that slide; loads[i] is true once
     * the view at i was found loaded, so both arrays must always have the same length.
     */
    protected SlideView[] caches;
    protected boolean[] loads;

    protected final LoadingHandler handler;
    /**
     * Receives the events sent by fireLoadingEvent; the list starts empty with room for one entry.
     */
    protected final List<StateChangeListener<Integer>> listeners;

    /**
     * Create an instance with a default range.
     * 
     * @param doc A Slide document object that must be initialized.
     * @throws IllegalArgumentException <code>doc</code> is null.
     * @throws IllegalStateException <code>doc</code> is not initialized.
     */
    public SlideViewProvider(AsyncShowDoc doc) {
        // The public constructor always keeps one slide cached on each side of the requested
        // position.
        this(doc, 1);
    }

    /**
     * Create an instance with a range. A provider for negative range argument
     * will use range 0.
     * 
     * @param doc A Slide document object that must be initialized.
     * @param range Range for caching slide. Both direction.
     * @throws IllegalArgumentException <code>doc</code> is null.
     * @throws IllegalStateException <code>doc</code> is not initialized.
     */
    private SlideViewProvider(AsyncShowDoc doc, int range) {
        if (doc == null) {
            throw new IllegalArgumentException();
        }
        int docState = doc.getState();
        // States below 2 are rejected, because the slide count read next sizes every array.
        if (docState < 2) {
            throw new IllegalStateException();
        }

        final int slideCount = doc.getTotalSlideCount();

        this.doc = doc;
        this.scale = TFConfiguration.DPI / 1440f;
        this.range = Math.max(0, range);
        this.caches = new SlideView[slideCount];
        this.loads = new boolean[slideCount];
        // Must come after the doc assignment, since the LoadingHandler constructor registers
        // itself as a state listener on doc through that field.
        this.handler = new LoadingHandler(slideCount);
        this.listeners = new ArrayList<StateChangeListener<Integer>>(1);

        logSlideSize();
    }

    /**
     * The slot and flag are written before requestLoading, which throws on an empty slot and
     * ignores a slot already flagged loaded; an already loaded view only has its cache refreshed.
     */
    private SlideView createView(Context context, int index) {
        SlideView view = new SlideView(context, doc, index);
        boolean loaded = view.isLoaded();

        caches[index] = view;
        loads[index] = loaded;
        if (!loaded) {
            handler.requestLoading(index);
        } else {
            view.invalidateCache();
        }

        return view;
    }

    private void logSlideSize() {
        Dimension size = this.doc.getDocument().getPageSet().getPaperSize();
        int width = (int) Math.round(size.getWidth() * scale);
        int height = (int) Math.round(size.getHeight() * scale);
        String msg = "SLIDE_SIZE (original): " + width + "x" + height;
        ShowLogger.d(msg);
    }

    /**
     * Clears the slot and flag before destroying the view so nothing reaches a destroyed view
     * through caches; returns the removed view, or null if the slot was empty.
     */
    private SlideView purgeCache(int index) {
        SlideView view = caches[index];
        caches[index] = null;
        loads[index] = false;
        if (view != null) {
            view.destroy();
        }
        return view;
    }

    /**
     * Indices outside the array are ignored, which lets getView scan past both ends without
     * checks; a missing view within range is created and a present view outside range is
     * destroyed.
     */
    private void setupCache(Context context, int center, int index) {
        final int slideCount = caches.length;
        if (0 <= index && index < slideCount) {
            SlideView current = caches[index];
            if (Math.abs(index - center) <= range) {
                if (current == null) {
                    createView(context, index);
                }
            } else {
                if (current != null) {
                    purgeCache(index);
                }
            }
        }
    }

    /**
     * The event's old and new state are both the slide index.
     */
    void fireLoadingEvent(Integer slideIndex) {
        final StateChangeEvent<Integer> event =
                new StateChangeEvent<Integer>(this, slideIndex, slideIndex);

        for (StateChangeListener<Integer> listener : listeners) {
            listener.stateChanged(event);
        }
    }

    /**
     * Returns null for an out-of-bounds position. Otherwise every slot is visited, first the
     * position itself, then pairs at distance 1, 2 and so on up to slideCount - 1, so stray views
     * are purged wherever they are. Example: with 10 slides, range 1 and position 4, views remain
     * at 3, 4 and 5 and all others are destroyed.
     */
    public SlideView getView(Context context, int slidePosition) {
        final int slideCount = caches.length;
        final int currentPosition = slidePosition;

        SlideView view = null;

        // Current view
        if (0 <= currentPosition && currentPosition < slideCount) {
            setupCache(context, currentPosition, currentPosition);

            for (int i = 1; i < slideCount; i++) {
                setupCache(context, currentPosition, currentPosition + i);
                setupCache(context, currentPosition, currentPosition - i);
            }

            // create is failed if null
            view = caches[currentPosition];
        }

        return view;
    }

    /**
     * Event 1 grows both arrays by one at range0, event 2 shrinks them by one at range0, event 3
     * refreshes the views in the inclusive span between range0 and range1, and any other value
     * does nothing.
     */
    public void onDocumentModified(int event, int range0, int range1) {
        switch (event) {
            case 1:
                int index = range0;

                SlideView[] caches = this.caches;
                boolean[] loaded = this.loads;
                int capacity = caches.length;
                int newCapacity = capacity + 1;
                SlideView[] newCaches = new SlideView[newCapacity];
                boolean[] newLoads = new boolean[newCapacity];
                this.caches = newCaches;
                this.loads = newLoads;
                // Load flags below index stay put and those from index on move up one; the loop
                // below then recomputes every flag from index onward from the view present in each
                // slot.
                System.arraycopy(caches, 0, newCaches, 0, capacity);
                System.arraycopy(loaded, 0, newLoads, 0, index);
                System.arraycopy(loaded, index, newLoads, index + 1, capacity - index);

                for (int i = index; i < newCapacity; i++) {
                    SlideView view = newCaches[i];
                    if (view != null) {
                        view.invalidateCache();
                        newLoads[i] = view.isLoaded();
                    } else {
                        newLoads[i] = false;
                    }
                }
                break;
            case 2:
                index = range0;

                caches = this.caches;
                loaded = this.loads;
                capacity = caches.length;
                newCapacity = capacity - 1;
                newCaches = new SlideView[newCapacity];
                newLoads = new boolean[newCapacity];
                this.caches = newCaches;
                this.loads = newLoads;
                // Load flags after index move down one, dropping the flag at index; as with event
                // 1, flags from index on are then recomputed from the views.
                System.arraycopy(caches, 0, newCaches, 0, newCapacity);
                System.arraycopy(loaded, 0, newLoads, 0, index);
                System.arraycopy(loaded, index + 1, newLoads, index, newCapacity - index);

                for (int i = index; i < newCapacity; i++) {
                    SlideView view = newCaches[i];
                    if (view != null) {
                        view.invalidateCache();
                        newLoads[i] = view.isLoaded();
                    } else {
                        newLoads[i] = false;
                    }
                }
                break;

            case 3:
                // range0 and range1 may come in either order, but both must be valid indices or
                // the array access throws.
                final int min = range0 < range1 ? range0 : range1;
                final int max = range0 < range1 ? range1 : range0;
                for (int i = min; i <= max; i++) {
                    SlideView cache = this.caches[i];
                    if (cache != null) {
                        cache.invalidateCache();
                    }
                }
                break;
        }
    }

    /**
     * Defers refreshing views whose slides are not loaded yet; it registers itself on doc when
     * built and holds pending slide indices in requestList until a state change lets them run.
     */
    private class LoadingHandler implements StateChangeListener<Integer> {

        private final ArrayList<Integer> requestList;

        LoadingHandler(int slideCount) {
            requestList = new ArrayList<Integer>(slideCount);
            doc.addStateChangeListener(this);
        }

        /**
         * A slot emptied by purgeCache since the request is skipped without notifying anyone, and
         * an out-of-range index is only logged.
         */
        private void executeLoading(int slideIndex) {
            final int slideCount = caches.length;
            if (0 <= slideIndex && slideIndex < slideCount) {
                SlideView view = caches[slideIndex];
                if (view != null) {
                    view.invalidateCache();
                    fireLoadingEvent(slideIndex);
                }
            } else {
                ShowLogger.d("Invalid request to load slide view: " + slideIndex + " / " + slideCount);
            }
        }

        /**
         * Runs at once when the index is below the document's loaded slide count and otherwise
         * queues it, so the same index can be queued more than once. A slide already flagged
         * loaded is ignored, and a missing view throws.
         */
        void requestLoading(int slideIndex) {
            if (!loads[slideIndex]) {
                if (caches[slideIndex] != null) {
                    if (slideIndex < doc.getLoadedSlideCount()) {
                        executeLoading(slideIndex);
                    } else {
                        requestList.add(slideIndex);
                    }
                } else {
                    throw new IllegalStateException("Cache is not created for index: " + slideIndex);
                }
            }
        }

        /**
         * New state 3 runs and dequeues only indices below the current loaded count, new state 4
         * runs and dequeues all of them, and other states leave the queue untouched. Example: with
         * queue [5, 9] and 8 loaded slides, state 3 runs 5 and keeps 9.
         */
        @Override
        public void stateChanged(StateChangeEvent<Integer> e) {
            if (!requestList.isEmpty()) {
                switch (e.getNewState()) {
                    case 3: {
                        final int loadedCount = doc.getLoadedSlideCount();
                        for (Iterator<Integer> iter = requestList.iterator(); iter.hasNext();) {
                            Integer index = iter.next();
                            if (index < loadedCount) {
                                executeLoading(index);
                                iter.remove();
                            }
                        }
                        break;
                    }
                    case 4:
                        for (Iterator<Integer> iter = requestList.iterator(); iter.hasNext();) {
                            Integer index = iter.next();
                            executeLoading(index);
                            iter.remove();
                        }
                        break;
                }
            }
        }
    }
}
