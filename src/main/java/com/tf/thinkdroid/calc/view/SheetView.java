/*
 * Draws one pane of a spreadsheet sheet on Android and turns touch gestures into property-change
 * events. init must be called with a SheetViewGuide before the view draws, lays out or handles
 * gestures, because refreshFilm and the gesture handlers read viewGuide. refreshFilm asks the
 * guide which rows and columns fit the view and stores them, with the first cell's offsets, in the
 * SheetFilm. onDraw hands that SheetFilm to the background painter and then the drawing painter.
 * Incoming property changes decide whether the film is rebuilt, the drawing cache is cleared and
 * the view repainted. Pinch start, move and end fire pivotZoomStarted, pivotZoomAdjusting and
 * pivotZoomAdjusted through the inherited notifier.
 */
package com.tf.thinkdroid.calc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.tf.base.Debug;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.view.data.CellOffset;
import com.tf.thinkdroid.common.view.DualMotionEvent;

import com.tf.awt.Point;
import com.tf.common.beans.PropertyChangeEvent;

/**
 * The base class for drawing sheet contents.
 */
public class SheetView extends AbsSheetView {
    /**
     * Passed to the drawing painter on every draw; changed only through showShapeSelection, which
     * repaints only when the value flips.
     */
    private boolean drawsShapeSelection;

    /**
     * sheet information for film.
     */
    protected SheetFilm film = new SheetFilm();

    /**
     * Finger distance recorded at pinch start; later pinch events divide the current distance by
     * it, e.g. 200 px at start and 300 px now gives 1.5 before the zoom factor is applied.
     */
    private float distanceOnPinch;

    /** The sheet. */
    protected CVSheet sheet;

    /** The object which handle a group of attributes related view. */
    protected SheetViewGuide viewGuide;

    /** The position. */
    protected int position;

    /**
     * Null when the view is built with the two-argument constructor.
     */
    protected BookView bv;

    /** The object which draws sheet background images on this view. */
    protected SheetPainter sheetPainter;

    /** The object which draws drawing contents on this view. */
    protected SheetDrawingPainter drawingPainter;

    /**
     * Reused out-parameter: refreshFilm lets the guide fill its index and offset, then copies them
     * into the film.
     */
    protected CellOffset.Row firstRowOffset = new CellOffset.Row();

    protected CellOffset.Col firstColOffset = new CellOffset.Col();
    /**
     * Created on the first pinch start and reused afterwards; while it is null, pinch move and end
     * events return false.
     */
    private PivotZoomInfo pivotZoomInfo;

    /** Whether this class is for displaying frozen or not. */
    protected boolean frozen;

    /**
     * Instantiates a new sheet view.
     * 
     * @param bv
     *            the book view.
     * @param context
     *            {@link Context}
     * @param position
     *            the position.
     */
    public SheetView(Context context, int position) {
        // Builds the view without a book view.
        this(null, context, position);
    }

    public SheetView(BookView bv, Context context, int position) {
        super(context);

        this.bv = bv;
        this.position = position;

        // The film carries the same pane position so the painters draw the matching pane.
        this.film.sheetPosition = position;
        this.sheetPainter = new SheetPainter();
        film.sheetBg = Color.WHITE;

        // Position 0 is treated as the frozen pane, which ignores scroll-type changes in
        // handlePropertyChange.
        if (position == 0) {
            this.frozen = true;
        }

        drawingPainter = new SheetDrawingPainter(context, position);
        drawsShapeSelection = false;
    }

    /**
     * Drops cached drawing output and repaints; the film is not rebuilt here.
     */
    public void activeSheetChanged() {
        drawingPainter.clearCache();
        this.invalidate();
    }

    /**
     * Handles a property change by its name.
     * Property names are interned constants and are compared by reference.
     */
    protected boolean handlePropertyChange(String changeName, PropertyChangeEvent event) {
        boolean ret = false;

        // While the guide reports the sheet as not frozen, the frozen pane reacts to no change and
        // reports it unhandled.
        if (frozen && viewGuide != null && !viewGuide.isFrozen()) { return ret; }

        // Scroll-type changes rebuild only a non-frozen pane, since the frozen pane keeps its rows
        // and columns; both kinds of pane still report the change as handled.
        if (changeName == "movedBy" || changeName == "x" || changeName == "y"
                || changeName == "rowTop" || changeName == "colLeft") {

            if (!frozen) {
                this.refreshFilm(getWidth(), getHeight());
                this.invalidate();
            }

            // Only this branch and the size branch return true; the branches below repaint but
            // still return false.
            ret = true;

        } else if (changeName == "sizeChanged") {

            this.refreshFilm(getWidth(), getHeight());
            this.invalidate();
            ret = true;

        } else if (changeName == "hiddenAttributeChanged" || changeName == "cellDataShifted" || changeName == "activeSheet"
                || changeName == "zoom") {
            this.refreshFilm(getWidth(), getHeight());
            drawingPainter.clearCache();
            this.invalidate();

        } else if (changeName == "pivotZoomAdjusting" || changeName == "pivotZoomAdjusted") {
            this.refreshFilm(getWidth(), getHeight());
            this.invalidate();

        } else if (changeName == "cellData") {
            drawingPainter.clearCache();
            this.invalidate();

        } else if (changeName == "shapeListChanged" || changeName == "shapeSelection"
                || changeName == "shapeBounds") {
            this.invalidate();

        } else if (changeName == "cheeeeeezzzzze") {

            // The new value must be a Boolean; true hides the shape selection, false leaves it as
            // it is.
            if ((Boolean) event.getNewValue()) {
                showShapeSelection(false);
            }

        }

        return ret;
    }

    /**
     * Initializes a new sheet view with a sheet viewGuide.
     * 
     * @param viewGuide
     *            the sheet view guide.
     */
    public void init(SheetViewGuide viewGuide) {
        // The sheet and guide are stored before film.init and refreshFilm, which depend on them.
        this.sheet = viewGuide.getSheet();
        this.viewGuide = viewGuide;
        this.film.init(sheet);
        this.drawingPainter.init(viewGuide);

        {
            // grid on
            film.drawsGrids = true;
        }

        this.film.viewGuide = viewGuide;
        // Called before layout, this passes zero sizes; onSizeChanged rebuilds the film once the
        // real size is known.
        refreshFilm(getWidth(), getHeight());

        this.invalidate();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Any touch-down stops a running fling so the content halts under the finger.
        viewGuide.stopFling();
        return true;
    }

    /**
     * {@inheritDoc}
     * 
     * @see android.view.View#onDraw(Canvas)
     */
    @Override
    protected void onDraw(Canvas canvas) {

        // Nothing is painted before the view has a size.
        if (getWidth() == 0 || getHeight() == 0) return;

        try {

            // Cells are painted first and drawing objects on top; if either painter throws a
            // null-pointer or index error, the frame is left as far as it got.
            sheetPainter.paint(canvas, film);
            drawingPainter.paint(canvas, film, drawsShapeSelection);

        } catch (NullPointerException e) {
            // nothing to do
        } catch (IndexOutOfBoundsException e) {
            // nothing to do
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        // The guide receives the fling velocities with both signs reversed and runs the fling for
        // this view.
        viewGuide.startFling(SheetView.this, -velocityX, -velocityY);

        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key presses are never consumed here.
        return false;
    }

    @Override
    public boolean onPinch(DualMotionEvent start, DualMotionEvent current) {
        boolean ret = false;
        // The context must be a CalcViewerActivity; pinches are ignored until loading completes or
        // while the activity is in its out-of-memory view mode.
        CalcViewerActivity activity = (CalcViewerActivity) getContext();
        if (activity.isLoadComplete() && !activity.isOutOfMemoryViewMode()) {
            if (pivotZoomInfo == null) { return ret; }

            // Relative scale times the zoom at pinch start, e.g. distance 300 over 200 at zoom 0.8
            // gives 1.2.
            float zoom = current.getDistance() / distanceOnPinch;

            zoom *= pivotZoomInfo.zoomFactor;

            // A zero result, such as fingers touching, is not sent.
            if (zoom == 0) { return ret; }

            Debug.println("Pinch zoom=" + zoom);
            notifier.fireEvent(this.event.modify("pivotZoomAdjusting", null, Float.valueOf(zoom)));
            ret = true;
        }
        return ret;
    }

    @Override
    public boolean onPinchEnd(DualMotionEvent start, DualMotionEvent current) {
        boolean ret = false;
        CalcViewerActivity activity = (CalcViewerActivity) getContext();
        if (activity.isLoadComplete() && !activity.isOutOfMemoryViewMode()) {
            if (pivotZoomInfo == null) { return ret; }

            float zoom = current.getDistance() / distanceOnPinch;

            // Unlike onPinch, the final zoom is sent even when it is zero.
            zoom *= pivotZoomInfo.zoomFactor;

            Debug.println("PinchEnd zoom=" + zoom);
            notifier.fireEvent(this.event.modify("pivotZoomAdjusted", null, Float.valueOf(zoom)));
            ret = true;
        }
        return ret;
    }

    @Override
    public boolean onPinchStart(DualMotionEvent current) {
        boolean ret = false;

        CalcViewerActivity activity = (CalcViewerActivity) getContext();
        if (activity.isLoadComplete() && !activity.isOutOfMemoryViewMode()) {
            int col = -1, row = -1, offsetx = 0, offsety = 0;

            // Addition binds tighter than the shift, so this is the midpoint of both fingers
            // rounded down, e.g. 100 and 301 give 200.
            int pivotX = (int) current.getX() + (int) current.getX2() >> 1;
            int pivotY = (int) current.getY() + (int) current.getY2() >> 1;

            // Locates the cell under the pivot and the pivot's distance from that cell's left and
            // top edges.
            col = viewGuide.getColOnView(position, pivotX);
            row = viewGuide.getRowOnView(position, pivotY);
            offsetx = pivotX - viewGuide.getXOnView(col);
            offsety = pivotY - viewGuide.getYOnView(row);

            if (pivotZoomInfo == null) {
                pivotZoomInfo = new PivotZoomInfo();
            }
            pivotZoomInfo.x = pivotX;
            pivotZoomInfo.y = pivotY;
            pivotZoomInfo.col = col;
            pivotZoomInfo.row = row;
            // The pivot's position inside its cell as a fraction, e.g. 30 px into a 120 px column
            // gives 0.25.
            pivotZoomInfo.colBoundRatio = (float) offsetx / viewGuide.getColWidth(col, false);
            pivotZoomInfo.rowBoundRatio = (float) offsety / viewGuide.getRowHeight(row, false);
            // Pinch events multiply their relative scale by this zoom captured at the start.
            pivotZoomInfo.zoomFactor = viewGuide.getZoomFactor();
            pivotZoomInfo.viewPosition = position;

            distanceOnPinch = current.getDistance();

            notifier.fireEvent(this.event.modify("pivotZoomStarted", null, pivotZoomInfo));
            ret = true;
        }

        return ret;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        // Scroll distances are truncated to whole pixels and sent as a movedBy event.
        notifier.fireEvent(this.event.modify("movedBy", null, new Point((int) distanceX, (int) distanceY)));
        return true;
    }

    /**
     * {@inheritDoc}
     * 
     * @see android.view.View#onSizeChanged(int, int, int, int)
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Both painters get the new size before the film is rebuilt for it.
        sheetPainter.setSize(w, h);

        drawingPainter.updateSize(w, h);
        this.refreshFilm(w, h);
        this.invalidate();
    }

    /**
     * {@inheritDoc}
     * 
     * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
     */
    @Override
    public final void propertyChange(PropertyChangeEvent pce) {
        // Null events are ignored, and the handled flag from handlePropertyChange is discarded.
        if (pce == null) { return; }

        String chn = pce.getPropertyName();
        handlePropertyChange(chn, pce);
    }

    /**
     * Refreshes the film.
     * 
     * @param w
     *            the width.
     * @param h
     *            the height.
     */
    protected void refreshFilm(int w, int h) {
        // The guide returns the rows and columns that fill h and w for this pane and writes the
        // first visible row and column, with their pixel offsets, into the reused offset objects.
        SheetFilm film = this.film;
        CellOffset.Col col = firstColOffset;
        CellOffset.Row row = firstRowOffset;
        film.rowInfos = viewGuide.getRowInfos(position, h, row);
        film.colInfos = viewGuide.getColInfos(position, w, col);
        film.firstRow = row.index;
        film.firstCol = col.index;
        film.firstOffsetX = col.offsetX;
        film.firstOffsetY = row.offsetY;
    }

    public void showShapeSelection(boolean show) {
        // Repaints only when the requested state differs from the current one.
        if (show != drawsShapeSelection) {
            drawsShapeSelection = show;
            invalidate();
        }
    }
}
