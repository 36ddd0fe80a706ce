package com.tf.write.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.tf.common.renderer.Renderer;
import com.tf.write.util.Converter;

import com.tf.awt.Rectangle;

public class ViewUtils {

    public static Bitmap getThumbnail(RootView rv, int width, int height) {
        if (rv == null) return null;

        DocumentView dv = rv.getDocumentView();
        if (dv == null) return null;

        // No thumbnail when the document view has no first page.
        PageView pgv = (PageView) dv.getView(0);
        if (pgv == null) return null;

        float pageWidth = Converter.twip2pixel(pgv.getZoomedWidth());
        float pageHeight = Converter.twip2pixel(pgv.getZoomedHeight());

        // Keeps the page's aspect ratio. A portrait page recomputes width from height, otherwise
        // height from width. Example: page 600x800 pixels, requested 300x300, gives width 600 *
        // 300 / 800 = 225.
        if (pageWidth < pageHeight) {
            width = (int) (pageWidth * height / pageHeight);
        } else {
            height = (int) (pageHeight * width / pageWidth);
        }

        return craetePageImage(rv, 0, width, height, true, true);
    }

    public static Bitmap craetePageImage(RootView rv, int index, int w, int h,
            boolean stretch, boolean forcedPrintMode) {
        if (rv == null) return null;

        DocumentView dv = rv.getDocumentView();
        PageView pgv = (PageView) dv.getView(index);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        Canvas c = new Canvas(bmp);
        Renderer r = rv.getRendererFactory().newRenderer(c);

        // Print mode and mark visibility are put back after painting, so forced print mode hides
        // marks only for this image.
        boolean orgPrintMode = r.isPrintMode();
        boolean orgAllMarksVisible = rv.isAllMarksVisible();

        if (forcedPrintMode) {
            r.setPrintMode(true);
            rv.setAllMarksVisible(false);
        }

        float pageWidth = Converter.twip2pixel(pgv.getZoomedWidth());
        float pageHeight = Converter.twip2pixel(pgv.getZoomedHeight());

        if (stretch) {
            // Each axis is scaled separately, so the page fills w by h even when the ratios
            // differ.
            c.scale((float) w / (float) pageWidth, (float) h
                    / (float) pageHeight);
        } else {
            // Keeps the proportion of the page.
            float scale;
            // One scale for both axes: a landscape or square page fits the width, a portrait page
            // fits the height.
            if (pgv.getWidth() >= pgv.getHeight()) {
                scale = (float) w / (float) pageWidth;
            } else {
                scale = (float) h / (float) pageHeight;
            }
            c.scale(scale, scale);
        }
        // Unbounded area, so no child is skipped by the intersection tests.
        Rectangle alloc = new Rectangle(0, 0, Integer.MAX_VALUE,
                Integer.MAX_VALUE);
        // Cancels the page's own zoomed position so the page draws at the bitmap origin.
        pgv.paint(r, alloc, -pgv.getZoomedX(), -pgv.getZoomedY());
        r.setPrintMode(orgPrintMode);
        rv.setAllMarksVisible(orgAllMarksVisible);
        return bmp;
    }

    /**
     * Gets the PageView which is the ancestor of v.
     * 
     * @param v
     *            the AbstractView instance which is descendant of a PageView.
     * @return the PageView instance that v belongs to.
     */
    public static PageView getPageView(AbstractView v) {

        // v must be a PageView or have one as an ancestor; the loop has no other exit.
        while (!(v instanceof PageView)) {
            v = v.getParent();
        }
        return (PageView) v;
    }

    /**
     * Gets the last TableView in the previous page, and returns the TableView.
     * 
     * @param child
     *            the view.
     * @return A TableView view in the previous page.
     */
    public static TableView getPrevPageLastTableView(AbstractView child) {
        TableView ret = null;

        PageView thisPage = getPageView(child);
        // Gets the previous page index. If the page has no index, the last
        // page of the parent is used.
        int prevPageIndex = thisPage.getViewIndex() == -1 ? (thisPage
                .getParent().getViewCount() - 1) : thisPage.getViewIndex()
                - 1;

        // Only a page other than this one is searched.
        AbstractView prevView = child.getRootView().getDocumentView()
                .getView(prevPageIndex);
        // Goes down through the last child at each level until a ColumnView, then takes that
        // column's last child. Each level on the way must have at least one child.
        if (prevView != null && thisPage != prevView) {
            prevView = child.getRootView().getDocumentView()
                    .getView(prevPageIndex);
            while (!(prevView instanceof ColumnView)) {
                prevView = prevView
                        .getView(prevView.getViewCount() - 1);
            }
            AbstractView lastChildInPrevView = prevView
                    .getView(prevView.getViewCount() - 1);
            if (lastChildInPrevView instanceof TableView) {
                ret = (TableView) lastChildInPrevView;
            }
        }

        return ret;
    }

    /**
     * Gets an index of a specified child view in a composite view.
     * 
     * @param parent
     *            the parent view.
     * @param child
     *            the child view.
     * @return The index, if the view doesn't be found, -1 is returned.
     */
    public static int getViewIndex(AbstractCompositeView parent,
                                   AbstractView child) {

        int index = -1;
        int n = parent.getViewCount();

        for (int i = 0; i < n; i++) {
            if (parent.getView(i) == child) {
                index = i;
                break;
            }
        }
        return index;
    }
}
