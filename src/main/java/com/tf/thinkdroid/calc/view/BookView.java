/*
 * Shows one sheet of a workbook as a ViewGroup. The sheet is split into up to four scrolling panes
 * around a frozen corner, each pane has a shape layer over it, and there are row and column
 * headers, a corner header, a selection overlay and a helper layer that takes the frozen point and
 * shows zoom previews. A shared SheetViewGuide holds the scroll position, the frozen sizes and the
 * cell-to-pixel conversions, and the panes and headers in use are initialised with it. Events
 * enter through propertyChange; zoom and book events are consumed in handlePropertyChange, and the
 * rest go to the guide and then to the children registered on a PropertyChangeSupport, whose
 * listener set is rebuilt on each sheet switch. setBook must run before layout does anything, and
 * a pinch zoom needs its events in the order started, adjusting, adjusted.
 */
package com.tf.thinkdroid.calc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.tf.awt.Point;
import java.awt.Rectangle;
import com.tf.base.Debug;
import com.tf.base.Fragile;
import com.tf.common.beans.PropertyChangeEvent;
import com.tf.common.beans.PropertyChangeSupport;
import com.tf.cvchart.filter.EscherRecordHelper;
import com.tf.cvchart.doc.MSODrawingContainer;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CVRCBounds;
import com.tf.cvcalc.doc.CVRange;
import com.tf.cvcalc.doc.CVSelection;
import com.tf.cvcalc.doc.CVShapeBounds;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.util.DrawingUtil;
import com.tf.drawing.util.TransformUtil;
import com.tf.thinkdroid.calc.IEventNotifier;
import com.tf.thinkdroid.calc.util.CVModifiableEvent;
import com.tf.thinkdroid.calc.util.CalcUtils;
import com.tf.thinkdroid.common.util.StyleUtils;
import com.tf.thinkdroid.common.widget.FinderView;
import com.tf.thinkdroid.common.widget.zoom.OneFingerZoomControls;

import java.util.HashSet;

public class BookView extends ViewGroup implements ICalcView, Fragile {
    /**
     * Property name of the event fired through the event notifier by showSelection; its new value
     * is the shown flag.
     */
    protected static final String SELECTION_VISIBILITY = "selectionVisibility";

    /**
     * Bounds used by normalizeZoomFactor until setZoomLimits replaces them.
     */
    public static final float DEFAULT_MAX_ZOOM = 2.f;
    public static final float DEFAULT_MIN_ZOOM = 0.25f;

    protected CVBook book;
    protected CVSheet activeSheet;
    /**
     * Shared by every pane, layer and header through init, and recycled for each new active sheet
     * instead of being replaced.
     */
    protected SheetViewGuide viewGuide;

    protected SheetHeaderView sheetHeader;
    protected HelperLayerView helperView;
    protected SelectionView selectionView;

    /**
     * Pane indexes 0 to 3 go to createSheetView in this order; onLayout places them at top left,
     * top right, bottom left and bottom right of the frozen point.
     */
    protected SheetView topLeftSheet;
    protected SheetView topRightSheet;
    protected SheetView bottomLeftSheet;
    protected SheetView bottomRightSheet;

    protected ShapeLayerView topLeftLayer;
    protected ShapeLayerView topRightLayer;
    protected ShapeLayerView bottomLeftLayer;
    protected ShapeLayerView bottomRightLayer;

    protected HeaderView leftColHeader;
    protected ColHeaderView rightColHeader;
    protected HeaderView topRowHeader;
    protected RowHeaderView bottomRowHeader;

    /**
     * Holds a fixed set of listeners registered in the constructors, plus the frozen-pane
     * listeners that onChangeActiveSheet adds and clearOptionalPCLs removes.
     */
    private PropertyChangeSupport propChangeSupport;

    /**
     * Set by the first setBook call; until then onLayout does nothing, because the panes are not
     * yet children and there is no active sheet.
     */
    private boolean initialized;

    private IEventNotifier eventNotifier;

    private float minZoomFactor = DEFAULT_MIN_ZOOM;
    private float maxZoomFactor = DEFAULT_MAX_ZOOM;

    private FinderView finder;
    /**
     * Reused by refreshViewArea on every call, and shrunk in place by dragCellOntoViewport, so its
     * contents are only valid right after a refresh.
     */
    private Rectangle viewArea = new Rectangle();
    /**
     * Nearest ancestor shared by this view and the finder; it is computed once in setFinder and
     * used as the coordinate origin when the two views are compared.
     */
    private ViewParent commonParent;

    /**
     * Scratch objects reused to avoid allocation; tempRect serves both onLayout and
     * onPivotZoomChanged, so a caller must not keep it across those calls.
     */
    private Point tempPoint = new Point();
    private Rect tempRect = new Rect();

    /**
     * Builds every child view, but only the corner header is added here; the rest join the view
     * tree in the first setBook. The create methods are overridable, and they run before a
     * subclass's own field initialisers. The listener set starts with the helper and the
     * bottom-right (scrolling) pane, layer and headers, which are used whatever the freeze state.
     */
    public BookView(Context context) {
        super(context);

        setWillNotDraw(false);
        viewGuide = new SheetViewGuide();

        Context viewerContext = getContext();

        sheetHeader = new SheetHeaderView(viewerContext);
        helperView = new HelperLayerView(viewerContext);
        selectionView = createSelectionView(viewerContext);

        topLeftSheet = createSheetView(viewerContext, 0);
        topRightSheet = createSheetView(viewerContext, 1);
        bottomLeftSheet = createSheetView(viewerContext, 2);
        bottomRightSheet = createSheetView(viewerContext, 3);

        topLeftLayer = new ShapeLayerView(viewerContext, 0);
        topRightLayer = new ShapeLayerView(viewerContext, 1);
        bottomLeftLayer = new ShapeLayerView(viewerContext, 2);
        bottomRightLayer = new ShapeLayerView(viewerContext, 3);

        leftColHeader = createColHeaderView(viewerContext, 0);
        rightColHeader = createColHeaderView(viewerContext, 1);
        topRowHeader = createRowHeaderView(viewerContext, 0);
        bottomRowHeader = createRowHeaderView(viewerContext, 2);

        leftColHeader.setFrozen(true);
        topRowHeader.setFrozen(true);
        rightColHeader.setFrozen(false);
        bottomRowHeader.setFrozen(false);

        PropertyChangeSupport pcs = new PropertyChangeSupport(this);
        pcs.addPropertyChangeListener(helperView);
        pcs.addPropertyChangeListener(bottomRightSheet);
        pcs.addPropertyChangeListener(bottomRightLayer);
        pcs.addPropertyChangeListener(bottomRowHeader);
        pcs.addPropertyChangeListener(rightColHeader);
        propChangeSupport = pcs;

        addView(sheetHeader);
    }

    /**
     * Does the same construction as the one-argument constructor, so a change to one of them must
     * be made in all three.
     */
    public BookView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setWillNotDraw(false);
        viewGuide = new SheetViewGuide();

        Context viewerContext = getContext();

        sheetHeader = new SheetHeaderView(viewerContext);
        helperView = new HelperLayerView(viewerContext);
        selectionView = createSelectionView(viewerContext);

        topLeftSheet = createSheetView(viewerContext, 0);
        topRightSheet = createSheetView(viewerContext, 1);
        bottomLeftSheet = createSheetView(viewerContext, 2);
        bottomRightSheet = createSheetView(viewerContext, 3);

        topLeftLayer = new ShapeLayerView(viewerContext, 0);
        topRightLayer = new ShapeLayerView(viewerContext, 1);
        bottomLeftLayer = new ShapeLayerView(viewerContext, 2);
        bottomRightLayer = new ShapeLayerView(viewerContext, 3);

        leftColHeader = createColHeaderView(viewerContext, 0);
        rightColHeader = createColHeaderView(viewerContext, 1);
        topRowHeader = createRowHeaderView(viewerContext, 0);
        bottomRowHeader = createRowHeaderView(viewerContext, 2);

        leftColHeader.setFrozen(true);
        topRowHeader.setFrozen(true);
        rightColHeader.setFrozen(false);
        bottomRowHeader.setFrozen(false);

        PropertyChangeSupport pcs = new PropertyChangeSupport(this);
        pcs.addPropertyChangeListener(helperView);
        pcs.addPropertyChangeListener(bottomRightSheet);
        pcs.addPropertyChangeListener(bottomRightLayer);
        pcs.addPropertyChangeListener(bottomRowHeader);
        pcs.addPropertyChangeListener(rightColHeader);
        propChangeSupport = pcs;

        addView(sheetHeader);
    }

    /**
     * Same construction as the other constructors, for inflation from XML without a style.
     */
    public BookView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setWillNotDraw(false);
        viewGuide = new SheetViewGuide();

        Context viewerContext = getContext();

        sheetHeader = new SheetHeaderView(viewerContext);
        helperView = new HelperLayerView(viewerContext);
        selectionView = createSelectionView(viewerContext);

        topLeftSheet = createSheetView(viewerContext, 0);
        topRightSheet = createSheetView(viewerContext, 1);
        bottomLeftSheet = createSheetView(viewerContext, 2);
        bottomRightSheet = createSheetView(viewerContext, 3);

        topLeftLayer = new ShapeLayerView(viewerContext, 0);
        topRightLayer = new ShapeLayerView(viewerContext, 1);
        bottomLeftLayer = new ShapeLayerView(viewerContext, 2);
        bottomRightLayer = new ShapeLayerView(viewerContext, 3);

        leftColHeader = createColHeaderView(viewerContext, 0);
        rightColHeader = createColHeaderView(viewerContext, 1);
        topRowHeader = createRowHeaderView(viewerContext, 0);
        bottomRowHeader = createRowHeaderView(viewerContext, 2);

        leftColHeader.setFrozen(true);
        topRowHeader.setFrozen(true);
        rightColHeader.setFrozen(false);
        bottomRowHeader.setFrozen(false);

        PropertyChangeSupport pcs = new PropertyChangeSupport(this);
        pcs.addPropertyChangeListener(helperView);
        pcs.addPropertyChangeListener(bottomRightSheet);
        pcs.addPropertyChangeListener(bottomRightLayer);
        pcs.addPropertyChangeListener(bottomRowHeader);
        pcs.addPropertyChangeListener(rightColHeader);
        propChangeSupport = pcs;

        addView(sheetHeader);
    }

    /**
     * Finds the frozen block in the given coordinates: the column header height pushes the top
     * down, the frozen height gives its bottom, and the row header width and frozen width do the
     * same horizontally. For example, a header 30 high and a frozen height of 40 give top 30 and
     * bottom 70. The row header width depends on the height left below the frozen block. With no
     * freeze, left equals right (or top equals bottom).
     */
    private void calcFrozenBounds(int left, int top, int right, int bottom, Rect outBounds) {
        final SheetViewGuide viewGuide = this.viewGuide;

        top += rightColHeader.getPreferredHeight();
        int frozenTop = top;
        top += viewGuide.getFrozenHeight();
        int frozenBottom = top;

        left += bottomRowHeader.getPreferredWidth(bottom - frozenBottom);
        int frozenLeft = left;
        left += viewGuide.getFrozenWidth();
        int frozenRight = left;

        outBounds.left = frozenLeft;
        outBounds.top = frozenTop;
        outBounds.right = frozenRight;
        outBounds.bottom = frozenBottom;
    }

    /**
     * The framework scroll bars read these six values, and they all come from the view guide, so
     * scroll bars follow the guide's scroll position rather than View.getScrollX.
     */
    @Override
    protected int computeHorizontalScrollExtent() {
        return viewGuide.getHorizontalScrollExtent();
    }

    @Override
    protected int computeHorizontalScrollOffset() {
        return viewGuide.getHorizontalScrollOffset();
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return viewGuide.getHorizontalScrollRange();
    }

    @Override
    protected int computeVerticalScrollExtent() {
        return viewGuide.getVerticalScrollExtent();
    }

    @Override
    protected int computeVerticalScrollOffset() {
        return viewGuide.getVerticalScrollOffset();
    }

    @Override
    protected int computeVerticalScrollRange() {
        return viewGuide.getVerticalScrollRange();
    }

    /**
     * Factory hooks called from the constructors; subclasses override them to supply their own
     * header, selection or sheet views.
     */
    protected ColHeaderView createColHeaderView(Context context, int pane) {
        return new ColHeaderView(context, pane);
    }

    protected RowHeaderView createRowHeaderView(Context context, int pane) {
        return new RowHeaderView(context, pane);
    }

    protected SelectionView createSelectionView(Context context) {
        return new SelectionView(context);
    }

    protected SheetView createSheetView(Context context, int pane) {
        return new SheetView(context, pane);
    }

    public boolean dragCellOntoViewport(int row, int col) {
        return dragCellOntoViewport(row, col, true);
    }

    public boolean dragCellOntoViewport(int row, int col, int hInsets, int vInsets) {
        return dragCellOntoViewport(row, col, hInsets, vInsets, true);
    }

    /**
     * Scrolls the least needed so the cell lies inside the area left free by the finder and
     * headers, with the insets trimmed from both sides. For example, hInsets 10 on a width of 500
     * gives x + 10 and width 480. Zero or negative insets leave the area as it is. It returns true
     * only when the target scroll differs from the current one, whether the move is animated or
     * instant.
     */
    public boolean dragCellOntoViewport(int row, int col, int hInsets, int vInsets, boolean animate) {
        refreshViewArea();

        // bounds refers to the viewArea field itself, so the inset trimming alters it until the
        // next refreshViewArea.
        Rectangle bounds = viewArea;
        if (hInsets > 0) {
            bounds.x += hInsets;
            bounds.width -= hInsets << 1;
        }
        if (vInsets > 0) {
            bounds.y += vInsets;
            bounds.height -= vInsets << 1;
        }

        final SheetViewGuide viewGuide = this.viewGuide;
        Point desPoint = viewGuide.getCellViewableLocation(row, col, bounds, tempPoint);
        boolean changed = (viewGuide.getScrollX() != desPoint.x) || (viewGuide.getScrollY() != desPoint.y);
        if (changed) {
            if (animate) {
                viewGuide.startScroll(bottomRightSheet, desPoint.x, desPoint.y);
            } else {
                viewGuide.moveTo(desPoint.x, desPoint.y);
            }
        }
        return changed;
    }

    public boolean dragCellOntoViewport(int row, int col, boolean animate) {
        return dragCellOntoViewport(row, col, 0, 0, animate);
    }

    /**
     * Requires setBook to have run. A hidden active sheet is replaced by the next visible sheet,
     * or else by the previous one when no later sheet is visible.
     */
    public void ensureVisibleSheet() {
        CVSheet curSheet = this.activeSheet;
        if (curSheet.isHidden()) {
            int curSheetIndex = curSheet.getSheetIndex();
            CVBook book = this.book;
            int dstSheetIndex = book.getNextVisibleSheet(curSheetIndex);
            if (dstSheetIndex < 0) {
                dstSheetIndex = book.getPreVisibleSheet(curSheetIndex);
            }
            selectSheet(dstSheetIndex);
        }
    }

    /**
     * Events are dropped when no notifier has been set.
     */
    protected void fireEvent(PropertyChangeEvent pce) {
        IEventNotifier notifier = this.eventNotifier;
        if (notifier != null) {
            notifier.fireEvent(pce);
        }
    }

    public CVBook getBook() {
        return book;
    }

    public String getCellContent(int row, int col) {
        return CalcUtils.getCellContent(activeSheet, row, col);
    }

    public CVSheet getCurrentSheet() {
        return activeSheet;
    }

    public int getFirstVisibleCol() {
        return viewGuide.getFirstVisibleCol();
    }

    public int getFirstVisibleRow() {
        return viewGuide.getFirstVisibleRow();
    }

    public int getHeaderHeight() {
        return rightColHeader.getHeight();
    }

    public int getHeaderWidth() {
        return bottomRowHeader.getWidth();
    }

    /**
     * Adds the header size to the guide's in-pane coordinate, then adds the frozen pane's width
     * for columns at or past activeSheet.getX(), and its height for rows at or past
     * activeSheet.getY(), but only when that pane is visible after layout. A null outPoint gets a
     * new Point; otherwise outPoint is filled and returned.
     */
    public Point getLocationOnView(int row, int col, Point outPoint) {
        Point result = (outPoint == null) ? new Point() : outPoint;

        int x = 0;
        int y = 0;

        CVSheet activeSheet = this.activeSheet;
        SheetViewGuide viewGuide = this.viewGuide;

        x = viewGuide.getXOnView(col);
        x += bottomRowHeader.getWidth();

        y = viewGuide.getYOnView(row);
        y += rightColHeader.getHeight();

        int startCol = activeSheet.getX();
        if (col >= startCol) {
            SheetView bottomLeftSheet = this.bottomLeftSheet;
            if (bottomLeftSheet.getVisibility() == View.VISIBLE) {
                x += bottomLeftSheet.getWidth();
            }
        }

        int startRow = activeSheet.getY();
        if (row >= startRow) {
            SheetView topRightSheet = this.topRightSheet;
            if (topRightSheet.getVisibility() == View.VISIBLE) {
                y += topRightSheet.getHeight();
            }
        }

        result.x = x;
        result.y = y;

        return result;
    }

    public float getMaxZoomFactor() {
        return maxZoomFactor;
    }

    public float getMinZoomFactor() {
        return minZoomFactor;
    }

    /**
     * The zoom lives on the sheet, so each sheet keeps its own and a sheet switch brings that
     * sheet's zoom back.
     */
    public float getZoomFactor() {
        return activeSheet.getZoomRatio();
    }

    /**
     * Filled by onPivotZoomInit and read by onPivotZoomChanged, so a "pivotZoomStarted" event must
     * come before "pivotZoomAdjusted".
     */
    PivotZoomInfo lastZoomInfo;

    protected boolean handlePropertyChange(String action, PropertyChangeEvent pce) {
        // Names are compared by identity, which only matches property names that are the same
        // interned String as these literals; an equal string built at run time falls through to
        // the default path. Returning true keeps the event from the view guide and the children.
        // "movedBy", "activeSheet" and "selction" return false so they still reach both.
        if (action == "movedBy") {
            // Scrolling moves the selection on screen, so the overlay is redrawn from the new
            // guide position.
            awakenScrollBars();
            selectionView.invalidate();

        } else if (action == "activeSheet") {
            CVSheet newSheet = (CVSheet) pce.getNewValue();
            if (newSheet != null) {
                onChangeActiveSheet(newSheet);
            }

        } else if (action == "selction") {
            // the selection shown follows the sheet's, e.g. to a found or gone-to cell
            selectionView.setRange(activeSheet.getSelection());
            selectionView.invalidate();

        } else if (action == "activeBook") {
            // Recomputes shape bounds across the whole book before any child sees the event.
            updateShapeProperties();

            return true; // stop notification to the children

        } else if (action == "pivotZoomStarted") {
            onPivotZoomInit((PivotZoomInfo) pce.getNewValue());

            return true;

        } else if (action == "pivotZoomAdjusting") {
            // The preview factor is clamped to the limits but not applied to the sheet; only
            // "pivotZoomAdjusted" commits it.
            float zoomFactor = normalizeZoomFactor((Float) pce.getNewValue());
            helperView.changePreviewZoomFactor(zoomFactor);

            return true;

        } else if (action == "pivotZoomAdjusted") {
            // Not clamped here; setZoomFactor inside onPivotZoomChanged clamps it.
            float zoomFactor = (Float) pce.getNewValue();
            onPivotZoomChanged(zoomFactor);

            return true;
        }
        return false;
    }

    public boolean isFinderShown() {
        FinderView finder = this.finder;
        return (finder != null) && finder.isShown();
    }

    public boolean isSelectionShown() {
        return selectionView.getVisibility() == View.VISIBLE;
    }

    public boolean isViewerMode() {
        return true;
    }

    /**
     * Scrolls so the cell's sheet coordinate becomes the scroll origin. Unlike
     * dragCellOntoViewport, this moves even if the cell is already visible.
     */
    public void moveToCell(int row, int col, boolean animate) {
        SheetViewGuide viewGuide = this.viewGuide;
        int x = viewGuide.getXOnSheet(col, false);
        int y = viewGuide.getYOnSheet(row, false);
        if (animate) {
            viewGuide.startScroll(bottomRightSheet, x, y);
        } else {
            viewGuide.moveTo(x, y);
        }
    }

    /**
     * Returning false leaves every key unhandled, so it goes on to the next receiver.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /** Lays the panes out now, for a view drawn apart from the view tree (SurfaceBookView). */
    public void doLayoutImmediately() {
        onLayout(true, getLeft(), getTop(), getRight(), getBottom());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Before setBook there is nothing to place; see the initialized field.
        if (initialized) {
            // the panes and headers are laid out in this view's own coordinates
            right -= left;
            bottom -= top;
            left = top = 0;
            Rect r = tempRect;
            calcFrozenBounds(left, top, right, bottom, r);

            int frozenLeft = r.left;
            int frozenTop = r.top;
            int frozenRight = r.right;
            int frozenBottom = r.bottom;

            // The helper layer covers the whole view, and the selection overlay covers everything
            // below and right of the headers, frozen panes included.
            helperView.layout(left, top, right, bottom);
            selectionView.layout(frozenLeft, frozenTop, right, bottom);
            sheetHeader.layout(left, top, frozenLeft, frozenTop);

            rightColHeader.layout(frozenRight, top, right, frozenTop);
            bottomRowHeader.layout(left, frozenBottom, frozenLeft, bottom);

            // The scrolling pane and its layer always get a plain layout, because they exist with
            // or without a freeze.
            bottomRightSheet.layout(frozenRight, frozenBottom, right, bottom);
            bottomRightLayer.layout(frozenRight, frozenBottom, right, bottom);

            // Frozen panes and headers that get an empty area are set to GONE; getLocationOnView
            // relies on that visibility.
            layoutProperly(leftColHeader, frozenLeft, top, frozenRight, frozenTop);
            layoutProperly(topRowHeader, left, frozenTop, frozenLeft, frozenBottom);
            layoutProperly(bottomLeftSheet, frozenLeft, frozenBottom, frozenRight, bottom);
            layoutProperly(bottomLeftLayer, frozenLeft, frozenBottom, frozenRight, bottom);
            layoutProperly(topRightSheet, frozenRight, frozenTop, right, frozenBottom);
            layoutProperly(topRightLayer, frozenRight, frozenTop, right, frozenBottom);
            layoutProperly(topLeftSheet, frozenLeft, frozenTop, frozenRight, frozenBottom);
            layoutProperly(topLeftLayer, frozenLeft, frozenTop, frozenRight, frozenBottom);

            // A zero-width or zero-height frozen block is reported to the helper as 0. For
            // example, with a 40-wide row header and no frozen columns, frozenLeft and frozenRight
            // are both 40, so the helper receives 0.
            if (frozenRight == frozenLeft) {
                frozenRight = 0;
            }
            if (frozenBottom == frozenTop) {
                frozenBottom = 0;
            }
            helperView.setFrozenPoint(frozenRight, frozenBottom);
            helperView.invalidate();
        }
    }

    /**
     * Lays the view out and shows it only when the area has positive width and height; otherwise
     * the view is hidden with no new layout.
     */
    private static void layoutProperly(View view, int left, int top, int right, int bottom) {
        if ((left < right) && (top < bottom)) {
            view.layout(left, top, right, bottom);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Gives desc's bounds in ancestor's coordinates by adding the left and top of each parent up
     * to ancestor. ancestor must be on desc's parent chain. A non-null outBounds is filled and
     * returned.
     */
    private static Rectangle getBounds(ViewParent ancestor, View desc, Rectangle outBounds) {
        Rectangle bounds = outBounds;
        if (bounds == null) {
            bounds = new Rectangle();
        }

        int left = desc.getLeft();
        int top = desc.getTop();
        int right = desc.getRight();
        int bottom = desc.getBottom();

        bounds.setBounds(left, top, right - left, bottom - top);

        View p = (View) desc.getParent();
        while (p != ancestor) {
            bounds.x += p.getLeft();
            bounds.y += p.getTop();
            p = (View) p.getParent();
        }

        return bounds;
    }

    /**
     * Collects every View ancestor of a, then walks up from b and returns the first shared one.
     * The walk stops at the first parent that is not a View, so the result is null if no View
     * ancestor is shared.
     */
    private static ViewParent getCommonParent(View a, View b) {
        HashSet<View> parentSet = new HashSet<View>();
        ViewParent p = a.getParent();
        while (p instanceof View) {
            parentSet.add((View) p);
            p = p.getParent();
        }

        p = b.getParent();
        ViewParent commonParent = null;
        while (p instanceof View) {
            if (parentSet.contains(p)) {
                commonParent = p;
                break;
            }
            p = p.getParent();
        }

        return commonParent;
    }

    /**
     * Works out where a cell may be scrolled to. With no finder shown, or a finder that does not
     * overlap this view, that is the whole area below and right of the headers, at origin 0,0. An
     * overlapping finder instead leaves the larger free strip beside it.
     */
    private void refreshViewArea() {
        int height = getHeight();
        int width = getWidth();

        View rowHeader = bottomRowHeader;
        int rowHeaderWidth = rowHeader.getWidth();

        int colHeaderHeight = rightColHeader.getHeight();

        Rectangle viewArea = this.viewArea;

        if (!isFinderShown()) {
            viewArea.x = 0;
            viewArea.y = 0;
            viewArea.width = width - rowHeaderWidth;
            viewArea.height = height - colHeaderHeight;

        } else {
            // Both rectangles are taken in commonParent coordinates so that they can be compared.
            getBounds(commonParent, finder, viewArea);
            int finderX = viewArea.x;
            int finderY = viewArea.y;
            int finderWidth = viewArea.width;
            int finderHeight = viewArea.height;

            getBounds(commonParent, this, viewArea);
            if (!viewArea.intersects(finderX, finderY, finderWidth, finderHeight)) {
                viewArea.x = 0;
                viewArea.y = 0;
                viewArea.width = width - rowHeaderWidth;
                viewArea.height = height - colHeaderHeight;

            } else {
                int finderToLeft = finderX - viewArea.x;
                int finderToTop = finderY - viewArea.y;

                // A strip above or below the finder is chosen when the view has more spare height
                // than spare width. For example, with an 800x1200 view and an 800x300 finder 100
                // from the top, 900 > 0, so the space below wins (800 against 100): y 400, height
                // 800.
                if ((height - finderHeight) > (width - finderWidth)) { // free space above or below the finder
                    viewArea.width = width;

                    if (finderToTop > height - finderToTop - finderHeight) { // north has larger space
                        viewArea.y = 0;
                        viewArea.x = 0;
                        viewArea.height = finderToTop;

                    } else {
                        viewArea.x = 0;
                        viewArea.y = finderToTop + finderHeight;
                        viewArea.height = height - (finderToTop + finderHeight);
                    }

                } else { // free space left or right of the finder
                    viewArea.height = height;

                    if (finderToLeft > width - finderToLeft - finderWidth) { // west has larger space
                        viewArea.y = 0;
                        viewArea.x = 0;
                        viewArea.width = finderToLeft;

                    } else {
                        viewArea.x = finderToLeft + finderWidth;
                        viewArea.y = 0;
                        viewArea.width = width - (finderToLeft + finderWidth);
                    }
                }

                // calculate view bounds, if the view bounds within the header
                if (viewArea.x < rowHeaderWidth) {
                    viewArea.width -= rowHeaderWidth - viewArea.x;
                    viewArea.x = 0;
                }
                if (viewArea.y < colHeaderHeight) {
                    viewArea.height -= colHeaderHeight - viewArea.y;
                    viewArea.y = 0;
                }
            }
        }
    }

    /**
     * Reaches only the listeners registered at this moment, which depend on the current sheet's
     * freeze state.
     */
    private void notifyChildren(PropertyChangeEvent pce) {
        propChangeSupport.firePropertyChange(pce);
    }

    /**
     * Does nothing for the sheet already shown. The old sheet's position is saved before the field
     * changes, because saveCurrentSheetState reads activeSheet and the guide, and the guide is
     * recycled for the new sheet at that sheet's own zoom.
     */
    private void onChangeActiveSheet(CVSheet newSheet) {
        if (activeSheet != newSheet) {
            if (activeSheet != null) {
                saveCurrentSheetState();
            }

            activeSheet = newSheet;

            float zoomFactor = newSheet.getZoomRatio();

            SheetViewGuide viewGuide = this.viewGuide;
            viewGuide.recycle(this, newSheet, zoomFactor);

            selectionView.setRange(newSheet.getSelection());

            final PropertyChangeSupport pcs = this.propChangeSupport;

            // Starts again from the fixed listeners, so that only the panes frozen on the new
            // sheet get events.
            clearOptionalPCLs();

            bottomRightSheet.init(viewGuide);
            bottomRightLayer.init(viewGuide);
            bottomRowHeader.init(viewGuide);
            rightColHeader.init(viewGuide);

            // Frozen panes that are not initialised here get an empty area from calcFrozenBounds,
            // and layoutProperly hides them.
            if (viewGuide.isFrozen()) {
                boolean rowFrozen = viewGuide.isRowFrozen();
                boolean colFrozen = viewGuide.isColFrozen();

                if (rowFrozen) {
                    if (colFrozen) {
                        topLeftSheet.init(viewGuide);
                        topLeftLayer.init(viewGuide);
                        topRightSheet.init(viewGuide);
                        topRightLayer.init(viewGuide);
                        bottomLeftSheet.init(viewGuide);
                        bottomLeftLayer.init(viewGuide);
                        topRowHeader.init(viewGuide);
                        leftColHeader.init(viewGuide);

                        pcs.addPropertyChangeListener(bottomLeftSheet);
                        pcs.addPropertyChangeListener(bottomLeftLayer);
                        pcs.addPropertyChangeListener(topRightSheet);
                        pcs.addPropertyChangeListener(topRightLayer);
                        pcs.addPropertyChangeListener(topLeftSheet);
                        pcs.addPropertyChangeListener(topLeftLayer);
                        pcs.addPropertyChangeListener(leftColHeader);
                        pcs.addPropertyChangeListener(topRowHeader);

                    } else {
                        topRightSheet.init(viewGuide);
                        topRightLayer.init(viewGuide);
                        topRowHeader.init(viewGuide);

                        pcs.addPropertyChangeListener(topRightSheet);
                        pcs.addPropertyChangeListener(topRightLayer);
                        pcs.addPropertyChangeListener(topRowHeader);
                    }

                } else if (colFrozen) {

                    bottomLeftSheet.init(viewGuide);
                    bottomLeftLayer.init(viewGuide);
                    leftColHeader.init(viewGuide);

                    pcs.addPropertyChangeListener(bottomLeftSheet);
                    pcs.addPropertyChangeListener(bottomLeftLayer);
                    pcs.addPropertyChangeListener(leftColHeader);

                } else {
                    Debug.println("BookView", "It can't be!");
                }

            }

            afterChangeSheet();

            // The frozen sizes and header widths can differ between sheets, so the panes must be
            // placed again.
            requestLayout();
        }
    }

    /**
     * Hook run after every sheet switch; by default it hides the selection overlay.
     */
    protected void afterChangeSheet() {
        showSelection(false);
    }

    /**
     * Removes every listener that onChangeActiveSheet may add, whatever the previous sheet's
     * freeze state was.
     */
    private void clearOptionalPCLs() {
        final PropertyChangeSupport pcs = this.propChangeSupport;

        pcs.removePropertyChangeListener(leftColHeader);
        pcs.removePropertyChangeListener(topRowHeader);
        pcs.removePropertyChangeListener(topLeftLayer);
        pcs.removePropertyChangeListener(topLeftSheet);
        pcs.removePropertyChangeListener(topRightLayer);
        pcs.removePropertyChangeListener(topRightSheet);
        pcs.removePropertyChangeListener(bottomLeftLayer);
        pcs.removePropertyChangeListener(bottomLeftSheet);
    }

    /**
     * Ends the preview, then does nothing more if the factor equals the one recorded at start.
     * Otherwise it applies the zoom and scrolls each flagged axis so that the pivot point, at
     * colBoundRatio (or rowBoundRatio) across the pivot cell, lands back at zoomInfo.x (or y) on
     * screen. It corrects for the change in header and frozen sizes, which is why those are read
     * before setZoomFactor. An axis without its bit keeps its scroll.
     */
    private void onPivotZoomChanged(float zoomFactor) {
        helperView.endZoomPreview();

        PivotZoomInfo zoomInfo = lastZoomInfo;
        if (zoomInfo.zoomFactor != zoomFactor) {

            int oldHeaderWidth = getHeaderWidth();
            int oldHeaderHeight = getHeaderHeight();
            int oldFrozenWidth = viewGuide.getFrozenWidth();
            int oldFrozenHeight = viewGuide.getFrozenHeight();

            setZoomFactor(zoomFactor);

            final SheetViewGuide viewGuide = this.viewGuide;
            final int position = zoomInfo.viewPosition;

            int x;
            int y;
            // bit 1 of the position affects the horizontal, bit 2 the vertical scroll
            final boolean hor = ((position & 1) != 0);
            final boolean ver = ((position & 2) != 0);
            if (hor || ver) {
                Rect frozenBounds = this.tempRect;
                calcFrozenBounds(0, 0, getWidth(), getHeight(), frozenBounds);
                // frozenBounds.left is the new row header width, so x starts as the change in
                // header width (top and height likewise).
                x = frozenBounds.left - oldHeaderWidth;
                y = frozenBounds.top - oldHeaderHeight;

            } else {
                x = 0;
                y = 0;
            }

            // For example, with the same header and frozen sizes, a column at sheet x 500 and 100
            // wide, ratio 0.5 and pivot x 200: 500 + 50 - 200 gives scroll x 350. The sum is
            // truncated to int before the offsets are taken away.
            x = hor ? ((int) (x + viewGuide.getXOnSheet(zoomInfo.col, false) + viewGuide.getColWidth(zoomInfo.col,
                false)
                * zoomInfo.colBoundRatio) - zoomInfo.x - (oldFrozenWidth - viewGuide.getFrozenWidth()))
                : viewGuide.getScrollX();

            y = ver ? ((int) (y + viewGuide.getYOnSheet(zoomInfo.row, false) + viewGuide.getRowHeight(zoomInfo.row,
                false)
                * zoomInfo.rowBoundRatio) - zoomInfo.y - (oldFrozenHeight - viewGuide.getFrozenHeight()))
                : viewGuide.getScrollY();

            viewGuide.moveTo(x, y);
        }
    }

    /**
     * Stores the pivot in a PivotZoomInfo kept on this view and reused for each gesture. On each
     * flagged axis the pivot is shifted by header plus frozen size to give view coordinates; for
     * example x 100 with a 40 header and 60 frozen becomes 200. The preview starts there.
     */
    private void onPivotZoomInit(PivotZoomInfo zoomInfo) {
        if (lastZoomInfo == null) {
            lastZoomInfo = new PivotZoomInfo();
        }

        final PivotZoomInfo lastZoomInfo = this.lastZoomInfo;
        lastZoomInfo.set(zoomInfo);

        final int position = lastZoomInfo.viewPosition;
        int x = lastZoomInfo.x;
        int y = lastZoomInfo.y;

        if ((position & 1) != 0) {
            x += getHeaderWidth() + viewGuide.getFrozenWidth();
        }

        if ((position & 2) != 0) {
            y += getHeaderHeight() + viewGuide.getFrozenHeight();
        }

        helperView.startZoomPreview(this, x, y);
    }

    /**
     * Throws on values checkZoomValue rejects, and clamps the rest; for example, 3.0 with the
     * default max becomes 2.0.
     */
    private float normalizeZoomFactor(float zoomFactor) {
        checkZoomValue(zoomFactor);

        if (zoomFactor < minZoomFactor) {
            zoomFactor = minZoomFactor;
        } else if (zoomFactor > maxZoomFactor) {
            zoomFactor = maxZoomFactor;
        }
        return zoomFactor;
    }

    /**
     * Walks every sheet. Chart sheets get their chart formula added, and each top-level shape on
     * the other sheets is mapped from model bounds to sheet coordinates at zoom 1, then passed to
     * rotateBounds, which writes new bounds back. The guide is made only when a sheet has shapes,
     * and it is then recycled for later sheets.
     */
    private void updateShapeProperties() {

        CVBook book = this.book;
        int sheetCount = book.getSheetCount();

        SheetViewGuide viewGuide = null;

        for (int i = 0; i < sheetCount; i++) {
            CVSheet sheet = book.getSheet(i);

            ChartDoc chartDoc = sheet.getChartDoc4ChartSheet();
            if (chartDoc != null) {
                sheet.addChartFormula(chartDoc);
            } else {
                IShapeList list = sheet.getShapeList();
                final int size = list.size();
                if (size > 0) {
                    viewGuide = recycleViewGuide(viewGuide, sheet, 1.f);
                    for (int j = 0; j < size; j++) {
                        IShape shape = list.get(j);
                        Rectangle bounds = viewGuide.modelToSheet(shape, true);
                        rotateBounds(viewGuide, shape, bounds, null);
                    }
                }
            }
        }
    }

    /**
     * Rotates the sheet rectangle when the shape's rotation calls for it, then handles children
     * before the shape's own bounds are set, since each child's rectangle is derived from the
     * parent's rectangle after rotation. A top-level shape (null frozenBounds) is converted back
     * to model bounds through the guide. A child stores ratio bounds relative to its parent,
     * keeping the row/column bounds when the old ones were EscherRecordHelper.ClientBounds.
     */
    private static void rotateBounds(SheetViewGuide viewGuide, IShape shape, Rectangle bounds, Rectangle frozenBounds) {
        if (TransformUtil.needBoundsRotation(shape.getRotation())) {
            TransformUtil.rotateBounds(bounds);
        }

        if (shape instanceof GroupShape) {
            ShapeRange children = ((GroupShape) shape).getChildren();
            for (int i = 0; i < children.size(); i++) {
                IShape chShape = children.get(i);
                IClientBounds chBounds = chShape.getBounds();
                Rectangle chModelBounds = ((ChildBounds) chBounds).toRectangle(bounds);
                rotateBounds(viewGuide, chShape, chModelBounds, bounds);
            }

        } else if (shape instanceof CVHostControlShape) {
            MSODrawingContainer group = ((CVHostControlShape) shape).getHostDrawingContainer();
            if (group != null) {
                IShapeList list = group.getShapeList();
                final int size = list.size();
                for (int i = 0; i < size; i++) {
                    IShape chShape = list.get(i);
                    IClientBounds chBounds = chShape.getBounds();
                    Rectangle chModelBounds = ((ChildBounds) chBounds).toRectangle(bounds);
                    rotateBounds(viewGuide, chShape, chModelBounds, bounds);
                }
            }
        }

        IClientBounds clientBounds;
        if (frozenBounds == null) {
            clientBounds = viewGuide.sheetToModel(bounds, true);

        } else {
            RatioBounds ratioBounds = DrawingUtil.createRatioBounds(frozenBounds, bounds);
            IClientBounds oldClientBounds = shape.getBounds();
            if (oldClientBounds instanceof EscherRecordHelper.ClientBounds) {
                CVRCBounds rcBounds = ((EscherRecordHelper.ClientBounds) oldClientBounds).getRowColBounds();
                clientBounds = new EscherRecordHelper.ClientBounds(ratioBounds, rcBounds);
            } else {
                clientBounds = new ChildBounds(ratioBounds);
            }
        }
        shape.setBounds(clientBounds);
    }

    /**
     * Reuses an existing guide by recycling it for the sheet and zoom, or makes one when given
     * null; the returned guide must replace the caller's reference.
     */
    protected SheetViewGuide recycleViewGuide(SheetViewGuide viewGuide, CVSheet sheet, float zoomFactor) {
        if (viewGuide == null) {
            viewGuide = new SheetViewGuide(this, sheet, zoomFactor);
        } else {
            viewGuide.recycle(this, sheet, zoomFactor);
        }
        return viewGuide;
    }

    /**
     * Reads the keys written by saveState; a missing key reads as 0 from the Bundle, which scrolls
     * to the origin.
     */
    public void restoreState(Bundle state) {
        final int scrollX = state.getInt("scrollX");
        final int scrollY = state.getInt("scrollY");
        viewGuide.moveTo(scrollX, scrollY);
    }

    /**
     * Writes the first visible row and column back to the sheet, skipping sheets of type 2. A
     * frozen axis stores its position through setColLeft or setRowTop instead of setLeftCol or
     * setTopRow.
     */
    protected void saveCurrentSheetState() {
        final CVSheet activeSheet = this.activeSheet;
        if (activeSheet.getSheetType() != 2) {
            final SheetViewGuide viewGuide = this.viewGuide;
            int topRow = viewGuide.getFirstVisibleRow(2);
            int leftCol = viewGuide.getFirstVisibleCol(1);

            if (!viewGuide.isFrozen()) {
                activeSheet.setTopRow(topRow);
                activeSheet.setLeftCol(leftCol);
            } else {
                if (viewGuide.isColFrozen()) {
                    activeSheet.setColLeft(leftCol);
                } else {
                    activeSheet.setLeftCol(leftCol);
                }

                if (viewGuide.isRowFrozen()) {
                    activeSheet.setRowTop(topRow);
                } else {
                    activeSheet.setTopRow(topRow);
                }
            }
        }
    }

    public void saveState(Bundle state) {
        state.putInt("scrollX", viewGuide.getScrollX());
        state.putInt("scrollY", viewGuide.getScrollY());
    }

    protected void previewZoom(float factor) {
        normalizeZoomFactor(factor);

    }

    /**
     * The view guide handles an unconsumed event before the children are told, so a child that
     * reads the guide during that event sees the update.
     */
    public void propertyChange(PropertyChangeEvent pce) {
        String action = pce.getPropertyName();

        if (!handlePropertyChange(action, pce)) {
            viewGuide.propertyChange(pce);
            notifyChildren(pce);
        }
    }

    /**
     * Each call moves the view guide one step in the given direction.
     */
    public void scrollDown() {
        viewGuide.moveDown();
    }

    public void scrollLeft() {
        viewGuide.moveLeft();
    }

    public void scrollRight() {
        viewGuide.moveRight();
    }

    public void scrollUp() {
        viewGuide.moveUp();
    }

    /**
     * Only updates the book; the view switches in onChangeActiveSheet when an "activeSheet" event
     * reaches propertyChange.
     */
    public void selectSheet(int sheetIndex) {
        CVBook book = this.book;
        book.setActiveSheetIndex(activeSheet, sheetIndex);
    }

    /**
     * Rejects null. The first call adds the remaining children; later calls detach from the old
     * book instead. It then switches to the book's active sheet and turns on layout.
     */
    public void setBook(CVBook book) {
        if (book == null) {
            throw new NullPointerException();
        }

        if (this.book != null) {
            this.book.removeListener(this);
        } else {

            // Children added later are drawn over earlier ones, so the sheets are at the bottom,
            // then the selection, then the shape layers, with the helper layer on top.
            addView(bottomRightSheet);
            addView(rightColHeader);
            addView(bottomRowHeader);
            addView(bottomLeftSheet);
            addView(leftColHeader);
            addView(topRightSheet);
            addView(topRowHeader);
            addView(topLeftSheet);
            addView(selectionView);
            addView(bottomRightLayer);
            addView(bottomLeftLayer);
            addView(topRightLayer);
            addView(topLeftLayer);
            addView(helperView);
        }

        this.book = book;
        onChangeActiveSheet(book.getActiveSheet());
        if (!initialized) {
            initialized = true;
        }
    }

    public void setCellContent(int row, int col, Object content) {}

    /**
     * Kept for this view's own events and passed to the headers and sheet panes.
     */
    public void setEventNotifier(IEventNotifier notifier) {
        this.eventNotifier = notifier;
        topRowHeader.setEventNotifier(notifier);
        bottomRowHeader.setEventNotifier(notifier);
        leftColHeader.setEventNotifier(notifier);
        rightColHeader.setEventNotifier(notifier);
        topLeftSheet.setEventNotifier(notifier);
        topRightSheet.setEventNotifier(notifier);
        bottomLeftSheet.setEventNotifier(notifier);
        bottomRightSheet.setEventNotifier(notifier);
    }

    /**
     * Ignores null and the finder already set. The common parent is computed only here, so it goes
     * stale if either view is later moved in the hierarchy.
     */
    public void setFinder(FinderView finder) {
        if ((finder != null) && (finder != this.finder)) {
            this.finder = finder;
            commonParent = getCommonParent(this, finder);
        }
    }

    /**
     * The same listener handles touches and long clicks on all four panes.
     */
    public void setSheetTouchListener(TouchListener listener) {
        topLeftSheet.setOnTouchListener(listener);
        topLeftSheet.setOnLongClickListener(listener);
        topRightSheet.setOnTouchListener(listener);
        topRightSheet.setOnLongClickListener(listener);
        bottomLeftSheet.setOnTouchListener(listener);
        bottomLeftSheet.setOnLongClickListener(listener);
        bottomRightSheet.setOnTouchListener(listener);
        bottomRightSheet.setOnLongClickListener(listener);
    }

    /**
     * Clamps the factor and stores it on the active sheet; this does not scroll or lay out.
     */
    public void setZoomFactor(float zoomFactor) {
        CVSheet activeSheet = this.activeSheet;
        zoomFactor = normalizeZoomFactor(zoomFactor);
        activeSheet.setZoomRatio(zoomFactor);
    }

    /**
     * Each limit must pass checkZoomValue, and min may equal max. The current zoom is not clamped
     * again until the next zoom change.
     */
    public void setZoomLimits(float minZoomFactor, float maxZoomFactor) {
        checkZoomValue(minZoomFactor);
        checkZoomValue(maxZoomFactor);

        if (minZoomFactor > maxZoomFactor) {
            throw new IllegalArgumentException("min value greater than max value: " + minZoomFactor
                + " > " + maxZoomFactor);
        }

        this.minZoomFactor = minZoomFactor;
        this.maxZoomFactor = maxZoomFactor;
    }

    /**
     * Wraps the zoom control's touch listener in a TouchListener, installs it on the panes and
     * returns it to the caller.
     */
    public TouchListener setupOfzForDamnsung(OneFingerZoomControls ofz) {
        TouchListener listener = new TouchListener(ofz.getOnTouchListener());
        setSheetTouchListener(listener);
        return listener;
    }

    /**
     * Rejects zero, negative, positive infinity and NaN, so 0 or -1 throws.
     */
    private static void checkZoomValue(float factor) {
        if ((factor <= 0.f) || (factor == Float.POSITIVE_INFINITY) || Float.isNaN(factor)) {
            throw new IllegalArgumentException("invalid zoom value: " + factor);
        }
    }

    /**
     * Does nothing when no finder has been set.
     */
    public void showFinder(boolean show) {
        if (finder != null) {
            finder.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Hides with GONE rather than INVISIBLE; isSelectionShown checks VISIBLE.
     */
    public void showSelection(boolean show) {
        selectionView.setVisibility(show ? View.VISIBLE : View.GONE);
        fireEvent(CVModifiableEvent.obtain(this, SELECTION_VISIBILITY, null, show));
    }

    /**
     * Goes through the guide in two steps, view to sheet and then sheet to model, with area handed
     * to both. A null area gives null.
     */
    public CVShapeBounds viewToModel(Rectangle area) {
        if (area == null) {
            return null;
        } else {
            SheetViewGuide viewGuide = this.viewGuide;
            viewGuide.viewToSheet(area);

            return viewGuide.sheetToModel(area, false);
        }
    }

    /**
     * An inner view that reads the outer view's guide on each draw, so redrawing it after a scroll
     * is enough to move the highlight.
     */
    public class SelectionView extends View {

        protected Paint paint;
        protected CVRange range;
        protected android.graphics.Rect bounds;

        public SelectionView(Context context) {
            super(context);

            Paint paint = new Paint();
            paint.setColor(StyleUtils.getDefaultTextHighlightColor(getContext()));
            // 127 of 255 makes the highlight colour about half transparent.
            paint.setAlpha(127);
            paint.setStyle(Paint.Style.FILL);
            this.paint = paint;

            range = new CVRange();
            bounds = new Rect();
        }

        /**
         * Draws nothing and returns false for an empty rectangle; subclasses can override this to
         * change the look. The +1 on right and bottom widens the filled area by one pixel.
         */
        protected boolean drawSelection(Canvas canvas, Rect bounds) {
            if (bounds.isEmpty()) {
                return false;
            }

            canvas.drawRect(bounds.left, bounds.top, bounds.right + 1, bounds.bottom + 1, paint);
            return true;
        }

        /**
         * Bounds are recomputed from the range on every draw. The -1 offset together with the +1
         * in drawSelection widens the fill by a pixel at each edge: (10,10,50,30) becomes
         * (9,9,49,29) and fills 9 to 50 across and 9 to 30 down.
         */
        @Override
        protected final void onDraw(Canvas canvas) {
            android.graphics.Rect bounds = this.bounds;
            viewGuide.getRangeBoundsOnView(range, bounds);
            bounds.offset(-1, -1);
            drawSelection(canvas, bounds);
        }

        /**
         * Copies the corner values into this view's own range, so later changes to the source do
         * not show until setRange is called again; null sets the range with set(0, 0).
         */
        public void setRange(CVRange range) {
            if (range == null) {
                this.range.set(0, 0);

            } else {
                this.range.set(range.getRow1(), range.getCol1(), range.getRow2(), range.getCol2());
            }
        }

        /**
         * Shows the selection's current reference; selection must not be null.
         */
        public void setRange(CVSelection selection) {
            setRange(selection.getCurRef());
        }
    }

}
