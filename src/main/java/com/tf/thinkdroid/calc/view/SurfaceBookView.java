/*
 * Draws a BookView onto a SurfaceView from a dedicated thread. Property changes that arrive
 * through propertyChange are copied into a queue guarded by lock. The draw thread drains that
 * queue with applyEvents, redraws the surface, steps the view guide's scroller when it is running,
 * and then blocks in waitForEvents until more events arrive. The thread starts in a waiting state
 * and only draws between surfaceCreated and surfaceDestroyed, and onDetachedFromWindow ends it.
 * While the scroller-block flag is set, events skip the queue and go straight to the book view on
 * the caller's thread.
 */
package com.tf.thinkdroid.calc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.tf.base.Debug;
import com.tf.base.TFLog;
import com.tf.thinkdroid.calc.util.CVModifiableEvent;

import com.tf.awt.Point;
import com.tf.common.beans.PropertyChangeEvent;
import com.tf.common.beans.PropertyChangeListener;
import java.util.LinkedList;
import java.util.Queue;

/**
 * Surface version of <code>BookView</code>.
 */
public class SurfaceBookView extends SurfaceView implements
        SurfaceHolder.Callback, PropertyChangeListener {

    /** BookView doing draw things */
    protected BookView bookView;
    /** draw thread */
    protected SurfaceThread drawThread;
    /** flag indicates whether surface has been drawn after reset */
    private boolean drawedAfterSurfaceChanged;
    /** flag indicates whether events go straight to the BookView instead of the draw thread */
    private boolean blockSurfaceDraw;
    /** modification events for draw thread */
    private Queue<PropertyChangeEvent> eventQueue;
    /** flag for the first draw */
    private boolean notYetDrawed;

    /**
     * Monitor for eventQueue and for both places where the draw thread waits; propertyChange and
     * surfaceCreated notify it to wake the thread.
     */
    protected Object lock;

    public SurfaceBookView(Context context) {

        super(context);
        init();
    }

    public SurfaceBookView(Context context, AttributeSet attrs) {

        super(context, attrs);

        init();
    }

    public SurfaceBookView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);

        init();
    }

    private void init() {

        drawThread = null;
        bookView = null;
        drawedAfterSurfaceChanged = false;
        blockSurfaceDraw = false;
        eventQueue = new LinkedList<PropertyChangeEvent>();
        lock = new Object();

        setFocusable(true); // make sure we get key events
        setFocusableInTouchMode(true);

        // The book view must exist before the thread starts, because run reads its viewGuide once
        // on entry.
        initBookView();

        notYetDrawed = true;

        // register our interest in hearing about changes to our surface
        final SurfaceHolder holder = getHolder();
        holder.addCallback(this);
        drawThread = new SurfaceThread(holder);
        // The thread starts out waiting and blocks on lock until surfaceCreated clears the flag,
        // so it does not lock a canvas before a surface exists.
        drawThread.setRunning(true);
        drawThread.setWaiting(true);
        drawThread.start();
    }

    /**
     * The book view is never added to a parent here, so it is measured with exact specs and laid
     * out at the origin by hand to match the surface, e.g. a 720x1280 surface gives bounds
     * (0,0)-(720,1280).
     */
    private void updateBookLayout(int w, int h) {

        bookView.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        bookView.layout(0, 0, w, h);
    }

    /**
     * BookView thread
     */
    class SurfaceThread extends Thread {

        /** The surface this thread manipulates */
        SurfaceHolder mHolder;
        /** Whether the thread keeps running */
        boolean mRun;
        /**
         * When set, the loop blocks on lock instead of drawing; surfaceCreated clears it and
         * surfaceDestroyed sets it again.
         */
        boolean mWait;

        public SurfaceThread(SurfaceHolder h) {

            mHolder = h;
            mRun = false;
            mWait = false;
        }

        @Override
        public void run() {

            final SheetViewGuide viewGuide = bookView.viewGuide;

            while (mRun) {

                // After a wake-up the loop restarts so that mRun and mWait are checked again; an
                // interrupt from onDetachedFromWindow lands here or in waitForEvents and, with
                // mRun now false, ends the loop.
                if (mWait) {

                    synchronized (lock) {

                        try {

                            lock.wait();
                        } catch (InterruptedException e) {

                            TFLog.error(TFLog.Category.CALC, e.getMessage(), e);
                        }
                    }
                    continue;
                }

                Canvas canvas = null;

                try {

                    // Queued events are applied before the canvas is locked so the frame reflects
                    // them, and the finally block posts the canvas even if drawing throws, so the
                    // surface is not left locked.
                    applyEvents();
                    canvas = mHolder.lockCanvas();
                    drawSurface(canvas);
                } finally {

                    if (canvas != null) {

                        mHolder.unlockCanvasAndPost(canvas);
                    }
                }

                // The scroller takes one step per frame.
                if (viewGuide.isScrollerRunning()) {

                    viewGuide.runScroller();
                }

                // Returns at once if events are already queued, so the loop keeps drawing for as
                // long as events keep arriving.
                waitForEvents();
            }
        }

        public void setRunning(boolean running) {

            mRun = running;
        }

        public void setWaiting(boolean waiting) {

            mWait = waiting;
        }
    }

    // dispatch View's interface functions

    protected void initBookView() {

        bookView = new BookView(getContext());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return bookView.dispatchTouchEvent(event);
    }

    // SurfaceHolder callbacks
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        Debug.println("SurfaceBookView.surfaceChanged()");
        // The next draw sets the flag again; the zero-offset movedBy event uses one of the names
        // that handlePropertyChangeEvent answers with an immediate relayout.
        drawedAfterSurfaceChanged = false;
        updateBookLayout(width, height);
        bookView.fireEvent(CVModifiableEvent.obtain(this, "movedBy", null, new Point(0, 0)));
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        Debug.println("SurfaceBookView.surfaceCreated()");
        // Once onDetachedFromWindow has ended the thread it is not restarted, so only a live
        // thread is woken; notifyAll has to hold lock.
        if (drawThread.isAlive()) {

            drawThread.setWaiting(false);
            synchronized (lock) {

                lock.notifyAll();
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

        // tell the thread to wait, so that it does not touch the Surface
        // after it goes away
        drawThread.setWaiting(true);
    }

    @Override
    protected void onDetachedFromWindow() {

        super.onDetachedFromWindow();
        // the view is discarded: end the draw thread, waking it wherever it waits
        drawThread.setRunning(false);
        drawThread.interrupt();
    }

    protected void clearSurfaceWithWhite(Canvas canvas) {

        // must paint something; otherwise we may see last view content from other app.
        Paint p = new Paint();
        p.setColor(Color.WHITE);
        canvas.drawRect(0f, 0f, getWidth(), getHeight(), p);
    }

    protected void drawSurface(Canvas canvas) {

        // The first frame only clears the surface to white; the book view is drawn from the second
        // frame on.
        if (notYetDrawed) {
            clearSurfaceWithWhite(canvas);
            notYetDrawed = false;
        } else {
            bookView.draw(canvas);

            if (drawedAfterSurfaceChanged == false) {

                drawedAfterSurfaceChanged = true;
            }
        }
    }

    /** Handles the property change event. */
    public void propertyChange(PropertyChangeEvent evt) {

        // The scroller-block event sets blockSurfaceDraw when its new value is Boolean.TRUE and
        // clears it for any other value.
        if (evt.getPropertyName() == "cheeeeeezzzzze") // scroller will block
        {
            if (evt.getNewValue() == Boolean.TRUE) {
                blockSurfaceDraw = true;
            } else {
                blockSurfaceDraw = false;
            }
        }

        // Blocked events reach the book view directly on the caller's thread and skip the relayout
        // check in handlePropertyChangeEvent; the event that lifts the block is itself queued, and
        // applyEvents stops after it.
        if (blockSurfaceDraw) {
            bookView.propertyChange(evt);
        } else {
            synchronized (lock) {
                // The event is queued as a CVModifiableEvent copy, which handlePropertyChangeEvent
                // recycles after use.
                eventQueue.add(CVModifiableEvent.obtain(evt.getSource(), evt.getPropertyName(), evt.getOldValue(), evt.getNewValue()));
                lock.notifyAll();
            }
        }
    }

    public void waitForEvents() {

        synchronized (lock) {

            // Waits only when nothing is queued; a notify from propertyChange or surfaceCreated,
            // or an interrupt, ends the wait.
            if (eventQueue.isEmpty()) {

                try {
                    lock.wait();
                } catch (InterruptedException e) {

                    TFLog.error(TFLog.Category.CALC, e.getMessage(), e);
                }
            }
        }
    }

    private void handlePropertyChangeEvent(PropertyChangeEvent event) {

        bookView.propertyChange(event);
        // relayout if needed
        String propName = event.getPropertyName();

        // For these event names the book view is laid out at once, before the following frame is
        // drawn.
        if (propName == "movedBy" || propName == "x"
                || propName == "y" || propName == "zoom"
                || propName == "pivotZoomAdjusting" || propName == "pivotZoomAdjusted"
                || propName == "sheetFrozen" || propName == "activeSheet"
                || propName == "sheetListModified") {
            bookView.doLayoutImmediately();
        }
        // The event is recycled after its last use here, so a caller must read anything it needs
        // from the event, such as its name, before calling.
        if (event instanceof CVModifiableEvent) {
            ((CVModifiableEvent) event).recycle();
        }
    }

    /**
     * Drains the queue while holding lock, so propertyChange blocks while events are applied;
     * returns true when at least one event was waiting and false for an empty queue.
     */
    public boolean applyEvents() {

        synchronized (lock) {

            if (eventQueue.size() > 0) {

                while (true) {

                    PropertyChangeEvent event = eventQueue.poll();

                    if (event == null) {

                        break;
                    }

                    // The name is read before handling because handlePropertyChangeEvent recycles
                    // the event.
                    String propName = event.getPropertyName();
                    handlePropertyChangeEvent(event);

                    // while the scroller is running, stop after a movedBy event
                    if (propName == "movedBy" && bookView.viewGuide.isScrollerRunning()) {

                        // The events that remain stay queued for the next loop pass, after this
                        // frame and one scroller step, so a later movedBy gets its own frame.
                        break;
                    }

                    // stop at the scroller block event
                    if (propName == "cheeeeeezzzzze") {

                        break;
                    }
                }

                return true;
            }

            return false;
        }

    }
}
