/*
 * Runs each SlideView's createSlideDrawable on its own daemon thread and hands the result back on
 * the main looper. pending maps a slide index to its newest Request, guarded by a lock on the map.
 * A newer request or cancelRequest marks the old one cancelled, so its result is dropped when it
 * finishes.
 */
package com.tf.thinkdroid.show.widget;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

/**
 * Builds the cached drawables of {@link SlideView}s off the UI thread, one request per slide
 * index; a new request for an index replaces the pending one.
 */
class AsyncSlideViewHelper {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final SparseArray<Request> pending = new SparseArray<Request>();

    private final class Request implements Runnable {
        final int index;
        final SlideView view;
        /**
         * Written on the caller's thread and read by the worker, hence volatile.
         */
        volatile boolean cancelled;

        Request(int index, SlideView view) {
            this.index = index;
            this.view = view;
        }

        public void run() {
            if (cancelled) {
                return;
            }
            final Drawable d;
            try {
                d = view.createSlideDrawable();
            } catch (RuntimeException e) {
                // A failed build still clears the pending entry and the caching flag before the
                // exception ends the worker thread.
                finish(null);
                throw e;
            }
            mainHandler.post(new Runnable() {
                public void run() {
                    finish(d);
                }
            });
        }

        void finish(Drawable d) {
            synchronized (pending) {
                // Only the request still stored for its index removes the entry, so a replaced
                // request cannot drop its successor's entry.
                if (pending.get(index) == this) {
                    pending.remove(index);
                }
            }
            view.caching = false;
            if (!cancelled && d != null) {
                view.cache = d;
                view.invalidate();
            }
        }
    }

    void sendRequest(int index, SlideView view) {
        Request r = new Request(index, view);
        synchronized (pending) {
            Request old = pending.get(index);
            if (old != null) {
                old.cancelled = true;
            }
            pending.put(index, r);
        }
        // Set before the thread starts, so the flag is already on when the worker runs.
        view.caching = true;
        Thread t = new Thread(r, "show-slide-" + index);
        t.setDaemon(true);
        t.start();
    }

    void cancelRequest(int index) {
        synchronized (pending) {
            Request old = pending.get(index);
            if (old != null) {
                old.cancelled = true;
                old.view.caching = false;
                pending.remove(index);
            }
        }
    }
}
