/*
 * Shows a stretched preview of the four sheet panes while a pivot zoom is in progress, so the
 * sheet does not have to be fully redrawn at each step. build must run first: it releases older
 * bitmaps, captures each pane together with its drawing layer as a bitmap, and records the header
 * sizes, frozen sizes, scroll offsets and the pivot point at the current zoom. changeZoomFactor
 * then stores the ratio of the new zoom to the captured one, and drawOn draws the captured bitmaps
 * scaled by that ratio around the pivot. dispose recycles the bitmaps once the preview is no
 * longer needed.
 */
package com.tf.thinkdroid.calc.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * Preview ui for BookView pivot zoom
 */
class PivotZoomPreview {

    /**
     * Indexed as [vertical][horizontal], where 0 is top or left and 1 is bottom or right; an entry
     * is null when its pane was hidden or had no size.
     */
    private Bitmap[][] snapshots = new Bitmap[2][2];

    private float zoomFactor;

    private int headerWidth;
    private int headerHeight;
    private int fixedWidth;
    private int fixedHeight;
    private int scrollableLeft;
    private int scrollableTop;

    private int pivotX;
    private int pivotY;

    /**
     * This stays 0 until changeZoomFactor is called, and a ratio of 0 makes every rectangle in
     * drawOn collapse to nothing.
     */
    private float zoomingRatio;
    private Paint previewPaint;
    private Rect tempRect;

    PivotZoomPreview() {
        previewPaint = new Paint();
        previewPaint.setFilterBitmap(true);
        tempRect = new Rect();
    }

    /**
     * Returns null for a hidden or zero-sized pane; otherwise the drawing layer is painted over
     * the sheet into an opaque RGB_565 bitmap.
     */
    private static Bitmap takeSnapshot(View sheetView, View drawingView, Canvas tempC) {
        Bitmap ret = null;
        if (sheetView.getVisibility() == View.VISIBLE) {
            int w = sheetView.getWidth();
            int h = sheetView.getHeight();
            if (w > 0 && h > 0) {
                ret = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
                tempC.setBitmap(ret);
                sheetView.draw(tempC);
                drawingView.draw(tempC);
            }
        }
        return ret;
    }

    public void build(BookView bookView, int x, int y) {
        // Any earlier snapshots are recycled first, so calling build again does not hold on to old
        // bitmaps.
        dispose();

        Canvas tempCanvas = new Canvas();

        View[][] sheetViews = new View[][] {
                {bookView.topLeftSheet, bookView.topRightSheet},
                {bookView.bottomLeftSheet, bookView.bottomRightSheet}
        };
        View[][] drawingViews = new View[][] {
                {bookView.topLeftLayer, bookView.topRightLayer},
                {bookView.bottomLeftLayer, bookView.bottomRightLayer}
        };

        Bitmap[][] ss = snapshots;
        for (int v=0; v < 2; v++) {
            for (int h=0; h < 2; h++) {
                ss[v][h] = takeSnapshot(sheetViews[v][h], drawingViews[v][h], tempCanvas);
            }
        }

        SheetViewGuide sheetViewGuide = bookView.viewGuide;

        this.headerWidth = bookView.getHeaderWidth();

        this.headerHeight = bookView.getHeaderHeight();

        this.zoomFactor = bookView.getZoomFactor();

        int frozenW = sheetViewGuide.getFrozenWidth();
        int frozenH = sheetViewGuide.getFrozenHeight();

        // The stored scroll offset is measured past the frozen area, and drawOn uses it as the
        // upper limit when shifting the scrollable pane.
        this.scrollableLeft = sheetViewGuide.getScrollX() -frozenW;

        this.scrollableTop = sheetViewGuide.getScrollY() -frozenH;

        this.fixedWidth = headerWidth + frozenW;
        this.fixedHeight = headerHeight + frozenH;
        // The pivot is measured from the start of the scrollable area, and a touch on the header
        // or frozen panes gives 0; for example, with fixedWidth 100 a touch at x 250 gives pivotX
        // 150.
        this.pivotX = (x < fixedWidth)? 0 : x -fixedWidth;
        this.pivotY = (y < fixedHeight)? 0 : y -fixedHeight;
    }

    public void changeZoomFactor(float zoomFactor) {
        // The ratio is relative to the zoom at build time; for example, zooming from 1.0 to 1.5
        // gives 1.5.
        zoomingRatio = zoomFactor / this.zoomFactor;
    }

    public void dispose() {
        Bitmap[][] bmp2 = snapshots;
        for (int arr1=0; arr1 < bmp2.length; arr1++) {
            for (int arr0=0; arr0 < bmp2[arr1].length; arr0++) {
                if (bmp2[arr1][arr0] != null) {
                    // Each entry is nulled after recycling, so a repeated dispose is harmless and
                    // drawOn skips that pane.
                    bmp2[arr1][arr0].recycle();
                    bmp2[arr1][arr0] = null;
                }
            }
        }
    }

    public void drawOn(Canvas canvas) {
        // The gray fill covers any area that the scaled bitmaps leave empty.
        canvas.drawColor(0xFFCCCCCC);

        Rect tmpRect = tempRect;
        Paint paint = previewPaint;
        float ratio = zoomingRatio;
        int pX = pivotX;
        int pY = pivotY;

        // The header and frozen edges scale from the canvas origin, so the fixed panes grow or
        // shrink toward the top-left corner.
        int left = (int)(headerWidth *ratio);
        int top = (int)(headerHeight *ratio);
        int right = (int)(fixedWidth *ratio);
        int bottom = (int)(fixedHeight *ratio);

        // This keeps the pivot at a fixed screen position: with pX 150, ratio 0.5 and fixedWidth
        // 100 the pane starts at 175, and scrollx is 175 − 50 = 125.
        int scrollableLeft = (pX == 0)? right : pX -(int)(pX *ratio) +fixedWidth;
        int scrollableTop = (pY == 0)? bottom : pY -(int)(pY *ratio) +fixedHeight;

        int scrollx = scrollableLeft -right;
        int scrolly = scrollableTop -bottom;

        // A shift larger than the recorded scroll offset is cut down to it; in the example above,
        // an offset of 40 moves the pane's left edge to 50 + 40 = 90.
        if (scrollx > this.scrollableLeft) {
            scrollableLeft = right +(scrollx = this.scrollableLeft);
        }
        if (scrolly > this.scrollableTop) {
            scrollableTop = bottom +(scrolly = this.scrollableTop);
        }

        int right2 = scrollx +(int)(canvas.getWidth() *ratio);
        int bottom2 = scrolly +(int)(canvas.getHeight() *ratio);

        // The scrollable pane is drawn first, then the frozen column, the frozen row and the
        // corner, so the frozen panes end up on top where they overlap.
        Bitmap[][] ss = snapshots;
        if (ss[1][1] != null) {
            tmpRect.set(scrollableLeft, scrollableTop, right2, bottom2);
            canvas.drawBitmap(ss[1][1], null, tmpRect, paint);
        }
        if (ss[1][0] != null) {
            tmpRect.set(left, scrollableTop, right, bottom2);
            canvas.drawBitmap(ss[1][0], null, tmpRect, paint);
        }
        if (ss[0][1] != null) {
            tmpRect.set(scrollableLeft, top, right2, bottom);
            canvas.drawBitmap(ss[0][1], null, tmpRect, paint);
        }
        if (ss[0][0] != null) {
            tmpRect.set(left, top, right, bottom);
            canvas.drawBitmap(ss[0][0], null, tmpRect, paint);
        }
    }

    public float getZoomingRatio() {
        return zoomingRatio;
    }
}
