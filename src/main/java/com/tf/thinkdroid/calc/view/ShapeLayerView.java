/*
 * Draws a sheet's drawing shapes, embedded charts and shape selection highlights as a View layer
 * over the grid. Screen geometry comes from a SheetViewGuide: refreshViewInfos fetches the visible
 * row and column infos, and onDraw turns each shape's cell-anchored bounds into pixels through the
 * guide. Charts are recorded once into Pictures kept in chartCache and replayed on later draws; a
 * chart sheet (type 2) draws only its one chart, shifted by the guide's scroll. Property events
 * recompute the infos and, except for "movedBy", empty the picture cache. init must run before
 * drawing or events, because those paths read the guide and sheet it stores.
 */
package com.tf.thinkdroid.calc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.tf.cvcalc.doc.CVAutoFilter;
import com.tf.cvcalc.doc.CVComment;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CVRCBounds;
import com.tf.cvcalc.doc.CVShapeBounds;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.IHostObj;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.spreadsheet.doc.util.CVUnitConverter;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.IEventNotifier;
import com.tf.thinkdroid.calc.view.chart.AndroidChartViewPainter;
import com.tf.thinkdroid.calc.view.data.CellOffset;
import com.tf.thinkdroid.calc.view.data.ColViewInfo;
import com.tf.thinkdroid.calc.view.data.ColViewInfos;
import com.tf.thinkdroid.calc.view.data.RowViewInfo;
import com.tf.thinkdroid.calc.view.data.RowViewInfos;
import com.tf.thinkdroid.drawing.view.ShapeRendererFactory;

import com.tf.common.beans.PropertyChangeEvent;
import com.tf.thinkdroid.common.util.StyleUtils;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The view class displaying shapes.
 */
public class ShapeLayerView extends View implements ICalcView {

    private SheetViewGuide viewGuide;
    /**
     * Key passed to every guide lookup (row/column infos, x/y on view), so positions are taken
     * relative to this view's position.
     */
    private int position;
    private ColViewInfos colInfos;
    private RowViewInfos rowInfos;
    private CVSheet sheet;
    /**
     * When true, onDraw overlays every selected shape with a fill and a dashed outline; changed
     * only through showSelection.
     */
    private boolean drawsSelection;
    /**
     * Set by init when the sheet type is 2; onDraw then draws only the chart sheet and no shapes.
     */
    private boolean chartType;
    private IEventNotifier notifier;

    /**
     * Half-transparent fill (alpha 127 of 255) in the default text highlight color, drawn over
     * selected shapes.
     */
    private Paint selectionPaint;
    /**
     * Dashed 2-pixel outline drawn over the selection fill.
     */
    private Paint selectionLinePaint;
    private ShapeRendererFactory shapeRendererFactory;

    /**
     * Scratch objects reused on every draw to avoid allocation; tempRect holds the current shape's
     * screen rectangle and tempMatrix its rotation, both read again when the selection is drawn.
     */
    private Rect tempRect = new Rect();
    private RectF tempRectF = new RectF();
    private Matrix tempMatrix = new Matrix();

    /**
     * Memoized twip positions of columns and rows at scale 1, filled lazily by the
     * *TwipValueInPrint methods and emptied by init when the sheet changes.
     */
    private List<TwipValue> cTwips;
    private List<TwipValue> rTwips;
    /**
     * Reused probe whose index is set before each indexOf lookup in the twip lists.
     */
    private transient TwipValue temp;

    /**
     * Recorded chart pictures keyed by ChartDoc; a picture keeps the size it was recorded at until
     * the cache is cleared.
     */
    private AbstractMap<ChartDoc,  Picture> chartCache;
    /**
     * Passed to the guide on each refresh; onDraw reads their index as the first visible row and
     * column when culling shapes.
     */
    private CellOffset.Row firstRowOffset;
    private CellOffset.Col firstColOffset;

    /**
     * Pixel size of a chart sheet at zoom 1, computed once in init and kept while it is positive.
     */
    private int chartSheetWidth;
    private int chartSheetHeight;

    public ShapeLayerView(Context context, int position) {
        super(context);
        this.position = position;
        this.shapeRendererFactory = new CalcShapeRendererFactory();
        this.chartCache = new HashMap<ChartDoc, Picture>();
        this.cTwips = new ArrayList<TwipValue>();
        this.rTwips = new ArrayList<TwipValue>();
        this.temp = new TwipValue(0, 0);
        this.firstRowOffset = new CellOffset.Row();
        this.firstColOffset = new CellOffset.Col();

        selectionPaint = new Paint();
        selectionPaint.setColor(StyleUtils.getDefaultTextHighlightColor(context));
        selectionPaint.setAlpha(127);
        selectionPaint.setStyle(Paint.Style.FILL);

        selectionLinePaint = new Paint();
        selectionLinePaint.setAntiAlias(true);
        selectionLinePaint.setStyle(Paint.Style.STROKE);
        selectionLinePaint.setStrokeWidth(2);
        // Dash pattern of 8 pixels drawn, 8 pixels skipped, starting at phase 0.
        selectionLinePaint.setPathEffect(new DashPathEffect(new float[] {8, 8}, 0));
    }

    /**
     * Shows the shapes of the guide's sheet; the cached positions and charts of the previous sheet
     * are dropped. A chart sheet (type 2) is drawn at twice the landscape display size, as the
     * sheet painter draws it.
     */
    public void init(SheetViewGuide viewGuide) {
        this.viewGuide = viewGuide;
        this.sheet = viewGuide.getSheet();
        this.chartType = sheet.getSheetType() == 2;
        // The larger display side becomes the width, so a 1080x1920 display gives a 3840x2160
        // chart sheet.
        if (chartType && (chartSheetWidth <= 0 || chartSheetHeight <= 0)) {
            android.util.DisplayMetrics dm = getResources().getDisplayMetrics();
            chartSheetWidth = Math.max(dm.widthPixels, dm.heightPixels) * 2;
            chartSheetHeight = Math.min(dm.widthPixels, dm.heightPixels) * 2;
        }
        // Cached positions and pictures belong to the previous sheet, so they are dropped before
        // the new infos are fetched.
        cTwips.clear();
        rTwips.clear();
        chartCache.clear();
        refreshViewInfos(getWidth(), getHeight());
        invalidate();
    }

    /**
     * Records the chart painted at origin 0,0 into a Picture as large as the bounds; callers
     * translate the canvas to place it, so only the bounds' size matters here.
     */
    private static Picture buildChartCache(CVSheet sheet, ChartDoc chartDoc, Rect bounds) {
        Picture cache = new Picture();
        int w = bounds.right - bounds.left;
        int h = bounds.bottom - bounds.top;
        new AndroidChartViewPainter(chartDoc, sheet, sheet).paintChart(cache.beginRecording(w, h), 0, 0, w, h);
        cache.endRecording();
        return cache;
    }

    /**
     * Draws nothing until the activity's current loading sheet index has reached this sheet.
     */
    private void drawChartSheet(Canvas cvs) {

        CalcViewerActivity av = (CalcViewerActivity)getContext();
        if (av.getCurrentLoadingSheet() < sheet.getSheetIndex()) {
            return;//draw nothing when the sheet is not loaded yet.
        }

        CVSheet sheet = this.sheet;
        SheetViewGuide viewGuide = this.viewGuide;

        ChartDoc chartDoc = sheet.getChartDoc4ChartSheet();
        if (chartDoc != null) {
            // The cache key ignores zoom; a "zoom" event clears the cache, so the next draw
            // records the chart again at the new scale, e.g. 3840x2160 at zoom 0.5 becomes
            // 1920x1080.
            Picture cache = chartCache.get(chartDoc);
            if (cache == null) {
                float zoomFactor = viewGuide.getZoomFactor();

                int chartWidth = (int)(chartSheetWidth * zoomFactor);
                int chartHeight = (int)(chartSheetHeight * zoomFactor);

                Rect tempRect = this.tempRect;
                tempRect.set(0, 0, chartWidth, chartHeight);
                cache = buildChartCache(sheet, chartDoc, tempRect);
                chartCache.put(chartDoc, cache);
            }

            int scrollX = viewGuide.getScrollX();
            int scrollY = viewGuide.getScrollY();

            if ((scrollX <= cache.getWidth()) || (scrollY <= cache.getHeight())) {
                // The matrix is saved and restored so the scroll translation does not leak into
                // later drawing on the same canvas.
                cvs.save(Canvas.MATRIX_SAVE_FLAG);
                cvs.translate(-scrollX, -scrollY);
                cache.draw(cvs);
                cvs.restore();
            }
        }
    }

    /**
     * Adds to startpos, a twip value already known for startcol, the pixel result calcXDouble
     * gives from startcol to col, converted to twips.
     */
    private int getColTwipInPrint(int col, int colOffset, int startcol, int startpos, float scale) {
        return startpos + CVUnitConverter.pixelToTwip((int)CVShapeBounds.calcXDouble(startcol, col, colOffset, sheet, scale));
    }

    /**
     * Returns the cached entry for col or builds one from the nearest cached column below it,
     * found by scanning the list from the end, so only the gap is measured: with columns 3 and 9
     * cached, asking for 7 starts from column 3's twip value and inserts the result right after
     * it.
     */
    private TwipValue getColTwipValueInPrint(int col, float scale) {
        temp.index = col;
        int c = cTwips.indexOf(temp);
        if (c <= -1) {
            TwipValue ipos = null;
            for (int i=cTwips.size() - 1; i >= 0; i--) {
                ipos = cTwips.get(i);
                if (ipos.index < col) {
                    int w = getColTwipInPrint(col, 0, ipos.index, ipos.twip, scale);
                    TwipValue pos = new TwipValue(col, w);
                    cTwips.add(i+1, pos);//add at next position
                    return pos;
                }
            }
            //not found, so it's 0th
            int w = getColTwipInPrint(col, 0, 0, 0, scale);
            TwipValue pos = new TwipValue(col, w);
            cTwips.add(pos);
            return pos;
        }
        return cTwips.get(c);
    }

    /**
     * Row counterpart of getColTwipInPrint, using calcYDouble; here the pixel result is converted
     * before the cast to int.
     */
    private int getRowTwipInPrint(int row, int rowOffset, int startrow, int startpos, float zoomFactor) {
        return startpos + (int)CVUnitConverter.pixelToTwip(
                CVShapeBounds.calcYDouble(startrow, row, rowOffset, sheet, zoomFactor));
    }

    /**
     * Row counterpart of getColTwipValueInPrint, sharing the probe object and the same
     * insert-after-lower-entry rule.
     */
    private TwipValue getRowTwipValueInPrint(int row, float scale) {
        temp.index = row;
        int r = rTwips.indexOf(temp);
        if (r <= -1) {
            TwipValue ipos = null;
            for (int i=rTwips.size() - 1; i >= 0; i--) {
                ipos = rTwips.get(i);
                if (ipos.index < row) {
                    int h = getRowTwipInPrint(row, 0, ipos.index, ipos.twip, scale);
                    TwipValue pos = new TwipValue(row, h);
                    rTwips.add(i+1, pos);//add at next position
                    return pos;
                }
            }
            //not found, so it's 0th
            int h = getRowTwipInPrint(row, 0, 0, 0, scale);
            TwipValue pos = new TwipValue(row, h);
            rTwips.add(pos);
            return pos;
        }
        return rTwips.get(r);
    }

    /**
     * Converts the shape's cell anchors to a twip rectangle at scale 1, independent of zoom; all
     * four edges are measured from the cached entries of col1 and row1, so right and bottom span
     * from the first anchor cell to col2/row2 plus their offsets. The result is the model
     * rectangle given to the shape renderer.
     */
    private Rect modelToView(CVRCBounds bounds) {
        int col1 = bounds.getCol1();
        TwipValue cTwip = getColTwipValueInPrint(col1, 1);
        int cStartTwip = cTwip.twip;
        int row1 = bounds.getRow1();
        TwipValue rTwip = getRowTwipValueInPrint(row1, 1);
        int rStartTwip = rTwip.twip;

        int l = (int)Math.round(cStartTwip + CVUnitConverter.pixelToTwip(CVShapeBounds.calcXDouble(cTwip.index, col1, bounds.getColOffset1(), sheet, 1)));
        int t = (int)Math.round(rStartTwip + CVUnitConverter.pixelToTwip(CVShapeBounds.calcYDouble(rTwip.index, row1, bounds.getRowOffset1(), sheet, 1)));
        int r = (int)Math.round(cStartTwip + CVUnitConverter.pixelToTwip(CVShapeBounds.calcXDouble(cTwip.index, bounds.getCol2(), bounds.getColOffset2(), sheet, 1)));
        int b = (int)Math.round(rStartTwip + CVUnitConverter.pixelToTwip(CVShapeBounds.calcYDouble(rTwip.index, bounds.getRow2(), bounds.getRowOffset2(), sheet, 1)));
        return new Rect(l, t, r, b);
    }

    /**
     * Fetches the row and column infos that cover the given pixel height and width from this
     * view's position; the guide also receives the first-row and first-column offset objects.
     */
    private void refreshViewInfos(int width, int height) {
        SheetViewGuide vg = viewGuide;
        int pos = position;
        rowInfos = vg.getRowInfos(pos, height, firstRowOffset);
        colInfos = vg.getColInfos(pos, width,  firstColOffset);
    }

    /**
     * Names are compared with ==, that is, by reference, so a match needs the event to carry the
     * same interned string constant. Returns true when the name was handled.
     */
    protected boolean handlePropertyChange(String propertyName, PropertyChangeEvent event) {
        if (propertyName == "zoom"
                || propertyName == "hiddenAttributeChanged"
                || propertyName == "sizeChanged"
                || propertyName == "cellDataShifted"
                || propertyName == "activeSheet"
                || propertyName == "shapeListChanged"
                || propertyName == "shapeSelection"
                || propertyName == "shapeBounds") {
            // Layout, zoom and shape changes alter chart sizes, so cached pictures are dropped and
            // rebuilt on the next draw.
            refreshViewInfos(getWidth(), getHeight());
            this.chartCache.clear();
            invalidate();
            return true;
        }else if (propertyName == "cellData") {
            refreshViewInfos(getWidth(), getHeight());
            this.chartCache.clear();
            invalidate();
            return true;
        } else if(propertyName == "cheeeeeezzzzze") {
        	showSelection(!(Boolean)event.getNewValue());
        	return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas cvs) {
    	
    	if(this.chartType) {
    		drawChartSheet(cvs);
    		return;
    	}
    	
        //move field into local
        SheetViewGuide viewGuide = this.viewGuide;
        CVSheet sheet = this.sheet;

        // With an empty shape list there is nothing to cull or draw.
        IShapeList shapeList = sheet.getShapeList();
        int shapeCount = shapeList.size();
        if (shapeCount < 1) {
            return;//no shapes to be displayed
        }

        //move field into local
        ShapeRendererFactory shapeRendererFactory = this.shapeRendererFactory;
        Rect tempRect = this.tempRect;
        RectF tempRectF = this.tempRectF;
        Matrix tempMatrix = this.tempMatrix;

        //draws shapes
        final float zoomFactor = viewGuide.getZoomFactor();

        // Visible cell range from the last refresh; shapes wholly outside it are skipped before
        // any pixel work.
        int firstRow = firstRowOffset.index;
        int lastRow = rowInfos.getLastInfo().index;
        int firstCol = firstColOffset.index;
        int lastCol = colInfos.getLastInfo().index;

        int position = this.position;
        boolean drawsSelection = this.drawsSelection;

        for (int i = 0; i < shapeCount; i++) {
            IShape shape = shapeList.get(i);
            // Shapes carrying a source comment are skipped; they are not drawn on this layer.
            if (shape.get(CVComment.KEY_SOURCE_COMMENT) != null) {
                continue;//the shape is source of comment
            }

            boolean rotated = shape.getRotation() != 0;
            CVRCBounds bounds = ((CVShapeBounds)shape.getBounds()).getRcBounds();
            int row1;
            int col1;
            int row2;
            int col2;
            // Rotated shapes bypass the cell-range test, since rotation can move them outside
            // their anchor cells; they are culled after rotation against the view instead.
            if (rotated) {
                row1 = bounds.getRow1();
                col1 = bounds.getCol1();
                row2 = bounds.getRow2();
                col2 = bounds.getCol2();
            } else {
                row1 = bounds.getRow1();
                col1 = bounds.getCol1();
                if (row1 > lastRow || col1 > lastCol) {
                    continue;
                }

                row2 = bounds.getRow2();
                col2 = bounds.getCol2();
                if (row2 < firstRow || col2 < firstCol) {
                    continue;
                }
            }

            // set area of shape on screen
            int firstX = viewGuide.getXOnView(position, col1);
            int firstY = viewGuide.getYOnView(position, row1);
            int firstXSpan = viewGuide.getColWidth(col1, false);
            int firstYSpan = viewGuide.getRowHeight(row1, false);
            // Column offsets are in 1/1024 of the column width and row offsets in 1/256 of the row
            // height: an 80-pixel column with offset 512 gives 80*512>>10 = 40 pixels, a 20-pixel
            // row with offset 128 gives 10.
            tempRect.left = firstX + (firstXSpan * bounds.getColOffset1() >> 10);
            tempRect.top = firstY + (firstYSpan * bounds.getRowOffset1() >> 8);

            firstX = viewGuide.getXOnView(position, col2);
            firstY = viewGuide.getYOnView(position, row2);
            firstXSpan = viewGuide.getColWidth(col2, false);
            firstYSpan = viewGuide.getRowHeight(row2, false);
            tempRect.right = firstX + (firstXSpan * bounds.getColOffset2() >> 10);
            tempRect.bottom = firstY + (firstYSpan * bounds.getRowOffset2() >> 8);

            // Rotating the rectangle about its center and mapping it gives the axis-aligned box of
            // the rotated shape; the shape is skipped when that box lies wholly outside the view.
            if (rotated) {
                tempRectF.set(tempRect);
                tempMatrix.reset();
                tempMatrix.postRotate((float)shape.getRotation(), tempRectF.centerX(), tempRectF.centerY());
                tempMatrix.mapRect(tempRectF);
                if (tempRectF.right < 0 || tempRectF.bottom < 0
                        || tempRectF.left > this.getWidth() || tempRectF.top > this.getHeight()) {
                    continue;//skip this shape
                }
            }

            if (shape instanceof CVHostControlShape) {
                IHostObj hostObj = ((CVHostControlShape)shape).getHostObj();
                // Host controls with no host object or with an AutoFilter are skipped entirely,
                // including their selection highlight.
                if (hostObj == null || hostObj instanceof CVAutoFilter) {
                    // ignore AutoFilter at shape-type
                    continue;
                }
                if (hostObj instanceof ChartDoc) {
                    CalcViewerActivity av = (CalcViewerActivity)getContext();
                    //draw nothing when the sheet is not loaded yet.
                    if (av.getCurrentLoadingSheet() >= sheet.getSheetIndex()) {
                        ChartDoc chartDoc = (ChartDoc)hostObj;
                        Picture cache = chartCache.get(chartDoc);
                        if (cache == null) {
                            // The picture is recorded at the shape's current screen size and
                            // replayed translated to the shape's top-left corner.
                            cache = buildChartCache(sheet, chartDoc, tempRect);
                            chartCache.put(chartDoc, cache);
                        }
                        cvs.save(Canvas.MATRIX_SAVE_FLAG);
                        cvs.translate(tempRect.left, tempRect.top);
                        cache.draw(cvs);
                        cvs.restore();
                    }
                }
            } else {
                //draw shape
                shapeRendererFactory.createShapeRenderer(shape)
                        .draw(cvs, modelToView(bounds), new RectF(tempRect), zoomFactor);
            }

            //draws selection if the shape is selected and drawsSelection is true.
            if (drawsSelection && shape.isSelected()) {
                // The canvas is concatenated with the shape's rotation so the highlight turns with
                // the shape, then restored for the next shape.
                if (rotated) {
                    cvs.save(Canvas.MATRIX_SAVE_FLAG);
                    cvs.concat(tempMatrix);
                    cvs.drawRect(tempRect, selectionPaint);
                    cvs.drawRect(tempRect, selectionLinePaint);
                    cvs.restore();
                } else {
                    cvs.drawRect(tempRect, selectionPaint);
                    cvs.drawRect(tempRect, selectionLinePaint);
                }
            }
        }
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Infos cover a fixed pixel size, so they are fetched again whenever the view is resized.
        refreshViewInfos(w, h);
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        String propertyName = event.getPropertyName();
        // Only positions change here, so the infos are refetched and the view redrawn while chart
        // pictures stay cached.
        if (propertyName == "movedBy") {
            refreshViewInfos(getWidth(), getHeight());
            invalidate();
        } else {
            handlePropertyChange(propertyName, event);
        }
    }

    public void setEventNotifier(IEventNotifier notifier) {
        this.notifier = notifier;
    }

    public void showSelection(boolean show) {
        // Redraws only when the flag actually changes.
        if (show != drawsSelection) {
            drawsSelection = show;
            invalidate();
        }
    }
}
