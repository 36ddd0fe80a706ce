/*
 * Paints a sheet's charts and drawing shapes onto a canvas, recording each one once into a Picture
 * cached by its ChartDoc or IShape and replaying that picture on later paints. init must run
 * before paint, to bind the view guide and sheet and to decide whether the sheet is a chart sheet.
 * updateSize supplies the view size used to cull rotated shapes, and clearCache drops every
 * recorded picture. A chart sheet is drawn as one large picture shifted by the scroll position. On
 * other sheets, each visible shape's cell anchor is converted to view pixels before its picture is
 * drawn, and when asked its selection is highlighted.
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
import android.view.Display;
import android.view.WindowManager;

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
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.view.chart.AndroidChartViewPainter;
import com.tf.thinkdroid.calc.view.data.CellOffset;
import com.tf.thinkdroid.calc.view.data.ColViewInfo;
import com.tf.thinkdroid.calc.view.data.RowViewInfo;
import com.tf.thinkdroid.common.util.StyleUtils;
import com.tf.thinkdroid.drawing.view.IShapeRenderer;
import com.tf.thinkdroid.drawing.view.ShapeRendererFactory;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Sheet의 Charts와 Shapes를 그린다.
 * 
 * 
 */
public class SheetDrawingPainter {
	
	/**
	 * True when the bound sheet has sheet type 2; paint then draws only the chart sheet.
	 */
	private boolean chartType;
	
	private Context context;
	
    private Rect tempRect = new Rect();
	private RectF tempRectF = new RectF();
	private Matrix tempMatrix = new Matrix();
	
	/**
	 * View width and height from updateSize, compared against the mapped bounds of rotated shapes.
	 */
	private int h;
	private int w;
	
	private CVSheet sheet;
	private SheetViewGuide viewGuide;
	/**
	 * Passed to the view guide's getXOnView and getYOnView when cell positions are converted to
	 * pixels.
	 */
	private int position;
	
	// caches: ChartDoc와 IShape에 대해 view로 draw된 결과를 축적한다.
	private AbstractMap<ChartDoc, Picture> chartCache;
	/**
	 * A picture is recorded at the pixel size its item had when first built and is rebuilt only
	 * after clearCache. drawPicture with a rectangle stretches it to the current size, so after a
	 * zoom change without clearCache a scaled copy is drawn.
	 */
	private AbstractMap<IShape, Picture> shapeCache;
	
	private ShapeRendererFactory shapeRendererFactory;
	
	private Paint selectionPaint;
	private Paint selectionLinePaint;
	
	public SheetDrawingPainter(Context context, int position) {
		this.context = context;
		this.position = position;
		
		// create caches
		chartCache = new HashMap<ChartDoc, Picture>();
		shapeCache = new HashMap<IShape, Picture>();
		
		shapeRendererFactory = new CalcShapeRendererFactory();
		
		// prepare paints
		Paint selPaint = new Paint();
		selPaint.setColor(StyleUtils.getDefaultTextHighlightColor(context));
		selPaint.setAlpha(127);
		selPaint.setStyle(Paint.Style.FILL);
		selectionPaint = selPaint; 
		
		Paint linePaint = new Paint();
		linePaint.setAntiAlias(true);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(2);
        // Dashes of 8 drawn and 8 skipped, for the outline of a selected shape.
        linePaint.setPathEffect(new DashPathEffect(new float[] {8, 8}, 0));
		selectionLinePaint = linePaint;
	}
	
	private static Picture buildChartCache(CVSheet sheet, ChartDoc chartDoc, Rect bounds) {
		// Only the width and height of bounds are used. The chart is recorded from 0,0, so the
		// picture can be placed anywhere later.
		Picture pict = new Picture();
		
		// paint the chart
		final AndroidChartViewPainter painter = new AndroidChartViewPainter(chartDoc, sheet, sheet);
		int w = bounds.right- bounds.left;
		int h = bounds.bottom- bounds.top;
		painter.paintChart(pict.beginRecording(w, h), 0, 0, w, h);
		pict.endRecording();
		return pict;
	}
	
	/**
	 * Draws the chart sheet in the background of the sheet view.
	 *  
	 * @param canvas The canvas used to draw the chart
	 */
	private void drawChartSheet(Canvas canvas) {
	    // Nothing is drawn until getCurrentLoadingSheet is at or past this sheet's index.
	    int currentLoadingSheet = ((CalcViewerActivity)context).getCurrentLoadingSheet();	    
		if (currentLoadingSheet >= sheet.getSheetIndex()) {
			
    		SheetViewGuide vw = viewGuide;
    		CVSheet s = sheet;
    		
    		ChartDoc chartDoc = s.getChartDoc4ChartSheet();
			if (chartDoc == null) {
				return;
			}
			
			// get cached pict 
			Picture pict = chartCache.get(chartDoc);
			
			// create new cache if the cache has not yet been built
			if (pict == null) {
				// The cached size is the chart sheet size times zoom; for example, 1600 by 960 at
				// zoom 1.5 gives 2400 by 1440.
				float zoomLevel = vw.getZoomFactor();
				int w = (int)(chartSheetWidth * zoomLevel);
				int h = (int)(chartSheetHeight * zoomLevel);
				
				final Rect bounds = tempRect;
				bounds.set(0, 0, w, h);
				
				pict = buildChartCache(s, chartDoc, bounds);
				// put the pict into cache
				chartCache.put(chartDoc, pict);
			}
			
			// draw it
    		int sx = vw.getScrollX();
    		int sy = vw.getScrollY();
    		if (sx <= pict.getWidth() || sy <= pict.getHeight()) {
    		    // Translating by the negative scroll makes the fixed-size picture scroll with the
    		    // view. The saved matrix is restored afterward, so the translation does not carry
    		    // over into later drawing.
    		    canvas.save(Canvas.MATRIX_SAVE_FLAG);
    		    canvas.translate(-sx, -sy);
    		    pict.draw(canvas);
    			canvas.restore();
    		}
        }

	}
	
	/**
	 * paint takes the index of this row offset as the first visible row, and the index of the
	 * column offset as the first visible column.
	 */
	private CellOffset.Row firstRowOffset = new CellOffset.Row();
    private CellOffset.Col firstColOffset = new CellOffset.Col();
	
    /**
     * Chart sheet size in pixels at zoom 1, computed in init from the display.
     */
    private int chartSheetWidth;
    private int chartSheetHeight;
    
    public void clearCache() {
		chartCache.clear();
		shapeCache.clear();
    }
    
    public void init(SheetViewGuide vw) {
        viewGuide = vw;
        sheet = vw.getSheet();
        chartType = sheet.getSheetType() == 2;
        
		    
        if(chartType){
            // Computed only while unset, so later init calls keep the first size even if the
            // display has rotated since.
            if(chartSheetWidth <= 0 || chartSheetHeight <= 0){
		        Display display = ((WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		        int width = display.getWidth();
		        int height = display.getHeight();
		        
		        // use landscape orientation
		        if(width < height){
		        	int temp = height;
		        	height = width;
		        	width = temp;
		        }
		        
		        chartSheetWidth = width * 2;
		        chartSheetHeight = height * 2;
	        }
        }
    }

    protected void paint(final Canvas canvas, SheetFilm film, boolean drawSelection) {
		// A chart sheet skips shape drawing and the selection highlight entirely.
		if (chartType) {
			drawChartSheet(canvas); 
			return;
		}
		
        final CVSheet s = sheet;
        final IShapeList shapeList = s.getShapeList();
        final int numShapes = shapeList.size();
        if (numShapes < 1) {
        	return;
        }
        
        final SheetViewGuide vw = viewGuide;
        final ShapeRendererFactory factory = shapeRendererFactory;        
        
        final Rect tempRect = this.tempRect;
		final RectF tempRectF = this.tempRectF;
		final Matrix tempMatrix = this.tempMatrix;
		
		final float zoomLevel = vw.getZoomFactor();
		
        // The visible cell range, used to cull unrotated shapes whose anchors lie wholly outside
        // it.
        int firstVisibleRow = firstRowOffset.index;
        int lastVisibleRow = film.rowInfos.getLastInfo().index;
        
        int firstVisibleCol = firstColOffset.index;
        int lastVisibleCol = film.colInfos.getLastInfo().index;
        int current = this.position;
        
        
        for (int i = 0; i < numShapes; ++i) {
            // get the shape
            final IShape shape = shapeList.get(i);
            if (shape.get(CVComment.KEY_SOURCE_COMMENT) != null) {
                continue;
            }
            
            boolean hasRotation = shape.getRotation() != 0.0;
            final CVRCBounds bounds = ((CVShapeBounds)shape.getBounds()).getRcBounds();
            int r1, c1, r2, c2;
            // A rotated shape can reach into view from cells outside the visible range, so cells
            // are not used to cull it; it is tested after rotation instead.
            if (hasRotation) {
                r1 = bounds.getRow1();
                c1 = bounds.getCol1();
                r2 = bounds.getRow2();
                c2 = bounds.getCol2();
                
            } else {
                
                r1 = bounds.getRow1();
                c1 = bounds.getCol1();
                if (r1 > lastVisibleRow || c1 > lastVisibleCol) {
                    continue;
                }
                
                r2 = bounds.getRow2();
                c2 = bounds.getCol2();
                if (r2 < firstVisibleRow || c2 < firstVisibleCol) {
                    continue;
                }
            }
            
            // convert twips to pixels
            {
                // Anchor offsets are fractions of the anchor cell: column offsets in 1024ths of
                // its width, row offsets in 256ths of its height. For a 64-pixel column with
                // offset 512, left is x + 64*512/1024 = x + 32; for a 20-pixel row with offset
                // 128, top is y + 20*128/256 = y + 10.
                int x = vw.getXOnView(current, c1);
                int y = vw.getYOnView(current, r1);
                
                int w = vw.getColWidth(c1, false);
                int h = vw.getRowHeight(r1, false);
                
                tempRect.left = x + ((w * bounds.getColOffset1()) >> 10);
                tempRect.top = y + ((h * bounds.getRowOffset1()) >> 8);
            }
            // convert twips to pixels
            {
                int x = vw.getXOnView(current, c2);
                int y = vw.getYOnView(current, r2);
                
                int w = vw.getColWidth(c2, false);
                int h = vw.getRowHeight(r2, false);
                
                tempRect.right = x + ((w * bounds.getColOffset2()) >> 10);
                tempRect.bottom = y + ((h * bounds.getRowOffset2()) >> 8);
            }
            
            // if shape is rotated, check for visibility of it
            if (hasRotation) {
                // The rectangle is rotated about its centre, and its bounding box is compared with
                // the view size from updateSize. The matrix keeps this shape's rotation, for
                // drawing the selection below.
                tempRectF.set(tempRect);
                tempMatrix.reset();
                tempMatrix.postRotate((float)shape.getRotation(), tempRectF.centerX(), tempRectF.centerY());
                tempMatrix.mapRect(tempRectF);
                if (tempRectF.right < 0 || tempRectF.bottom < 0 || 
                        tempRectF.left > w || tempRectF.top > h) {
                    continue;
                }
            }

            
            if (shape instanceof CVHostControlShape) {
                // get chart doc
                IHostObj hobj = ((CVHostControlShape)shape).getHostObj();
                // Missing host objects and auto-filter controls draw nothing; chart hosts draw
                // only once loading reaches this sheet.
                if (hobj == null || hobj instanceof CVAutoFilter) {
                    continue;
                } else if (hobj instanceof ChartDoc) {
            	    int currentLoadingSheet = ((CalcViewerActivity)context).getCurrentLoadingSheet();	    
            		if (currentLoadingSheet >= sheet.getSheetIndex()) {
                    	ChartDoc chartDoc = (ChartDoc)hobj;
                    	
                    	
                    	// check the chart doc is rendered to a cache
        				Picture pict = chartCache.get(chartDoc);
        				// when not cached, create it
        				if (pict == null) {
        					// The chart is recorded at the size of its first on-screen rectangle
        					// and stretched to fit later ones.
        					pict = buildChartCache(s, chartDoc, tempRect);
        					chartCache.put(chartDoc, pict);
        				}
        				
        				canvas.drawPicture(pict, tempRect);
            		}
                }
            } else {
                // check if the cache has already exist
                Picture pict = shapeCache.get(shape);
                // when not cached, create a new one then put it into cache
                if (pict == null) {
                    // create the shape's renderer
                    IShapeRenderer<?> renderer = factory.createShapeRenderer(shape);
                    
                    pict = new Picture();
                    // The picture records from 0,0, so the rectangle is moved to the origin while
                    // recording and moved back afterward. The same rectangle then places
                    // drawPicture and the selection.
                    int lastLeft = tempRect.left;
                    int lastTop = tempRect.top;
                    
                    
                    int w = tempRect.right - tempRect.left;
                    int h = tempRect.bottom - tempRect.top;
                    
                    // temporarily set the offset as (0, 0)
                    tempRect.offsetTo(0, 0);
                    
                    // do draw the shape
                    renderer.draw(pict.beginRecording(w, h), tempRect, zoomLevel);
                    
                    // put it into cache
                    shapeCache.put(shape, pict);
                    
                    // offset back to the original offset
                    tempRect.offsetTo(lastLeft, lastTop);
                }
                
                // draw the shape
                canvas.drawPicture(pict, tempRect);
            }

            // draw the bounds by untransformed coords
            if (drawSelection && shape.isSelected()) {
                // Concatenating the shape's rotation matrix makes the highlight and the dashed
                // outline turn with the shape. The matrix was reset and set for this shape above,
                // and restore removes it afterward.
                if (hasRotation) {
                    canvas.save(Canvas.MATRIX_SAVE_FLAG);
                    
                    // draw the selection background
                    canvas.concat(tempMatrix);
                    canvas.drawRect(tempRect, selectionPaint);
                    // draw the selection line
                    canvas.drawRect(tempRect, selectionLinePaint);
                    
                    canvas.restore();
                    
                } else {
                    // draw the selection background
                    canvas.drawRect(tempRect, selectionPaint);
                    // draw the selection line
                    canvas.drawRect(tempRect, selectionLinePaint);
                }
            }
        }
    }

    /**
     * update the size of the view(screen). this is used to check the visibility of rotated shapes.
     * 
     * @param w
     * @param h
     */
    public void updateSize(int w, int h) {
        this.w = w;
        this.h = h;
    }
    
    private List<TwipValue> cTwips = new ArrayList<TwipValue>();
    private List<TwipValue> rTwips = new ArrayList<TwipValue>();
    private transient TwipValue temp = new TwipValue(0, 0);
}
