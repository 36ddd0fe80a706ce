/*
 * Shows a popup grid, three columns wide, of table-style previews and applies the style the user
 * taps to the active table. The adapter builds a DefaultTableStyle for each style ID list when it
 * is first requested and keeps it in parallel lists. Each grid item draws a fixed 5x5 miniature
 * table using the active table's flags for first and last rows and columns and for banding. A tap
 * stores the chosen ID list in a static field that every item checks in onDraw, redraws the grid
 * so the blue glow moves, then runs the action identified by actionId with the old and new style
 * as extras.
 */
package com.tf.thinkdroid.show.widget;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.RectangularBounds;
import com.tf.show.doc.Master;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableElementList;
import com.tf.show.doc.table.TableProperties;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.table.TableUtils;
import com.tf.show.doc.table.context.TableFillContext;
import com.tf.show.doc.table.context.TableGradientFillContext;
import com.tf.show.doc.table.context.TableLineContext;
import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleElement;
import com.tf.show.doc.table.style.factory.TableStyleCategory;
import com.tf.show.doc.table.style.factory.TableStyleFactory;
import com.tf.show.doc.table.style.factory.TableStyleIDList;
import com.tf.show.doc.table.style.factory.TableStyleIDSet;
import com.tf.show.doc.table.style.template.DefaultTableStyle;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.StyleContext;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.common.util.Dip;
import com.tf.thinkdroid.common.widget.ISubMenuContainer;
import com.tf.thinkdroid.common.widget.popup.SweepableView;
import com.tf.thinkdroid.drawing.view.PaintFactory;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.graphics.ShowTableRenderer;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;

public class TableStyleChooser extends SweepableView {
	/**
	 * The grid padding values are passed through Dip.px2dip once, when the chooser is created.
	 */
	private final int GRIDE_LEFT_RIGHT = (int)Dip.px2dip(10F);    // 사이드 여백값
	private final int GRIDE_TOP = (int)Dip.px2dip(0F);    // 사이드 여백값
	private final int GRIDE_BOTTOM = (int)Dip.px2dip(7F);    // 사이드 여백값
	
	/**
	 * On Honeycomb and later the item size goes through Dip.px2dip; on older versions the raw 103
	 * x 77 is used.
	 */
	private final int ITEM_WIDTH = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? (int)Dip.px2dip(103F) : 103;    // 테이블 아이템 width
	private final int ITEM_HEIGHT = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? (int)Dip.px2dip(77F) : 77;    // 테이블 아이템 height
	
	private final int IMAGEVIEW_LEFT_RIGHT = (int)Dip.px2dip(7F);    // 테이블 이미지 사이드 여백
	private final int IMAGEVIEW_TOP_BOTTOM = (int)Dip.px2dip(7F);    // 테이블 이미지 사이드 여백
	/**
	 * The view size is the preview size plus the inset on both sides. onDraw translates by that
	 * inset, which leaves room for the selection glow drawn around the preview.
	 */
	private final int IMAGEVIEW_WIDTH = ITEM_WIDTH + IMAGEVIEW_LEFT_RIGHT * 2;    // 테이블 아이템익 이미지뷰 width
	private final int IMAGEVIEW_HEIGHT = ITEM_HEIGHT + IMAGEVIEW_TOP_BOTTOM * 2;    // 테이블 아이템익 이미지뷰 height
	
	private final int SELECTED_BORDERSIZE = (int)Dip.px2dip(5F);   // 선택된 아이템의 border size  
	private final int SELECTED_COLOR = Color.parseColor("#0077ff");


	
	/**
	 * Also used in initGridItem to turn the item count into a row count.
	 */
	private final int GRIDVIEW_ITEMCOLUMN_COUNT = 3;     // 한 row에 들어가는 item의 수 
	
    /**
     * Static, so every chooser instance and every item shares it. It is assigned in the
     * constructor after the grid is built, which still comes before any onDraw reads it.
     */
    private static TableStyleIDList selectedTableStyleId = null;
	private int actionId;
	private GridView styleItems;        // table style list 들어있는 gridview;
	
	
	/**
	 * actionId must be set before a tap, because the click listener looks up the action by it.
	 */
	public TableStyleChooser(Context context, ArrayList<TableStyleIDList> tableStyles, int actionId, TableStyleIDList selectedStyleIDList){
		super(context);
		this.actionId = actionId;
		initGridItem(tableStyles);
		selectedTableStyleId = selectedStyleIDList;
	}


	private void initGridItem(ArrayList<TableStyleIDList> tableStyles) {
		Context context = getContext();
		TableStyleGridViewAdapter styleItemAdapter=new TableStyleGridViewAdapter(context, tableStyles);
		
		styleItems = new GridView(context);
		styleItems.setAdapter(styleItemAdapter);

		// The grid is given a fixed height below, so it shows every row without scrolling inside
		// the panel.
		styleItems.setOnTouchListener(new FlipperOnTouchListener());
		styleItems.setPadding(GRIDE_LEFT_RIGHT, GRIDE_TOP, GRIDE_LEFT_RIGHT, GRIDE_BOTTOM);    // 사이드 여백값 설정
		styleItems.setNumColumns(GRIDVIEW_ITEMCOLUMN_COUNT);
		styleItems.setGravity(Gravity.CENTER);
		styleItems.setOnItemClickListener(new StyleItemClickListener());
		// Hides the GridView's default press highlight; the current choice is shown only by the
		// glow drawn in TableStyleItem.onDraw.
		styleItems.setSelector(new ColorDrawable(Color.TRANSPARENT));

		// This and the next line are a ceiling division: 7 styles give 7/3 = 2, and the remainder
		// of 1 adds a row, so 3 rows.
		int itemRowCount = styleItemAdapter.getCount() / GRIDVIEW_ITEMCOLUMN_COUNT;
		itemRowCount = styleItemAdapter.getCount() % GRIDVIEW_ITEMCOLUMN_COUNT > 0 ? itemRowCount + 1 : itemRowCount;

		// The height covers the rows plus the top and bottom padding; the width fills the parent,
		// so the side padding is not added here.
		int gridVHight = itemRowCount * IMAGEVIEW_HEIGHT;
		int gridViewHeight = GRIDE_BOTTOM + GRIDE_TOP + gridVHight;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, gridViewHeight);

		addView(styleItems, params);
	}

	/**
	 * Relies on the adapter's views being TableStyleItem instances, which carry the ID list and
	 * the built style, because getItem returns nothing.
	 */
	class StyleItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The context must be the ShowActivity, and its active shape must be a ShowTableShape;
			// both casts assume this.
			ShowActivity activity = (ShowActivity)getContext();
			TableStyleItem styleItem = (TableStyleItem)view;
			TableStyleIDList tableStyleIDList = styleItem.getStyleIDList();
			DefaultTableStyle style = styleItem.getTableStyle();

			// The new value is a two-element list: the chosen ID list at index 0 and its
			// DefaultTableStyle at index 1.
			ArrayList<Object> targetList = new ArrayList<Object>();
			targetList.add(tableStyleIDList);
			targetList.add(style);
			
			ArrayList<Object> sourceTableStyleIDList = new ArrayList<Object>();
			
			ShowTableShape table = (ShowTableShape)activity.getActiveShape();
        	TableProperties tableProperties = table.getTableProperties();
        	// The old value is the table's current style ID, read before the action runs and
        	// changes it.
        	sourceTableStyleIDList.add(tableProperties.getTableStyleId().getTableStyleID());
        	
        	// The selection is updated and the grid redrawn before the action runs, so the glow
        	// moves to the tapped item right away.
        	selectedTableStyleId = tableStyleIDList;
			styleItems.invalidate();
			
			TFAction.Extras extra = new TFAction.Extras();
			// The result code passed to the action is -1.
			TFAction.setExtraResultCode(extra, -1);
			TFAction.setExtraOldValue(extra, sourceTableStyleIDList);
			TFAction.setExtraNewValue(extra, targetList);
			
			ISubMenuContainer subMenucontainer = activity.getActionbarManager().getSubContainer();
			
			// The sub-menu container is reset and made non-closable before the action runs.
			subMenucontainer.initDepth();
            subMenucontainer.setSubmenuClosable(false);
			activity.getAction(actionId).action(extra);
		}
	}
	
	/**
	 * Supplies one TableStyleItem per style ID list. It ignores the recycled view and builds a new
	 * item each time it is asked.
	 */
	class TableStyleGridViewAdapter extends BaseAdapter{
		private Context mContext;   // 콘텍스트
		private ArrayList<DefaultTableStyle> tableStyles = new ArrayList<DefaultTableStyle>();
		private ArrayList<TableStyleIDList> styleIDLists = new ArrayList<TableStyleIDList>();
		/**
		 * The ID lists passed in by the caller; their count sets the number of grid cells.
		 */
		private ArrayList<TableStyleIDList> styleList = null;
		/**
		 * Stays null when the active shape is not a table; getView then returns null for every
		 * position.
		 */
		private ShowTableShape target = null;
		private Master master = null;
		
	    public TableStyleGridViewAdapter(Context c, ArrayList<TableStyleIDList> list) {
		    mContext = c;
		    this.styleList = list;
		    // The style factory builds every style against the default master of the active
		    // slide's document.
		    master = ((ShowActivity)mContext).getActiveSlide().getDocument().getDefaultMaster();
		    IShape selectedShape = ((ShowActivity)mContext).getActiveShape();
		    if (selectedShape instanceof ShowTableShape) {
		    	target = (ShowTableShape)selectedShape;
		    }
		    
	    }

		public int getCount() {
			return styleList.size();
		}
	  
		/**
		 * Returns null and 0: callers read the style from the item view itself, not from the
		 * adapter.
		 */
		public Object getItem(int position) { 
			return null;
		}
		
		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int pos, View view, ViewGroup parent) {
			View styleItem = null;
			
			if (target != null) {
				DefaultTableStyle style;
				TableStyleIDList styleID;
				// When fewer than pos + 1 styles are cached, the ID at pos is read and its style
				// built, and both are appended to the parallel lists. Otherwise the entries at pos
				// in those lists are reused.
				if (tableStyles.size() <= pos) {
					
					// styleID 생성
					styleID = styleList.get(pos);
					
					styleIDLists.add(styleID);
					
					// style 생성
					style = TableStyleFactory.createTableStyle(getClass().getClassLoader(), styleID, master);
					tableStyles.add(style);
				} else {
					styleID = styleIDLists.get(pos);
					style = tableStyles.get(pos);
				}
				
				styleItem = new TableStyleItem(mContext, styleID, style, target);
			}

			return styleItem;
		}

	}

	
	/**
	 * One preview cell: a 5x5 table drawn on the image view's canvas, whatever the real table's
	 * size. It reads the real table only for its flags, cell fills and rows.
	 */
	private class TableStyleItem extends ImageView{
		/**
		 * The row count and the column count of the preview; both are fixed at 5.
		 */
		private final int ROWCOULMN_COUNT = 5;

		private final Paint borderPaint;
		private final Paint selectedPaint;
		private Paint paint;
		private float cellWidth;
		private float cellHeight;
		
		private int tableWidth;
		private int tableHeight;
		
		/**
		 * Path lists built once in the constructor: 6 horizontal lines, 6 vertical lines and 25
		 * short strokes that stand in for text in each cell.
		 */
		private ArrayList<Path> bordersRow = new ArrayList<Path>(); 
		private ArrayList<Path> bordersColumn = new ArrayList<Path>();
		private ArrayList<Path> cellCenters = new ArrayList<Path>();
		
		private ShowTableShape table;
		private DefaultTableStyle tableStyle = null;
		private TableStyleIDList styleIDList;
		
		/**
		 * Order matters: the sizes must be computed before the paths, because createCellBorderPath
		 * multiplies by cellWidth and cellHeight.
		 */
		public TableStyleItem(Context context, TableStyleIDList styleID, DefaultTableStyle style, ShowTableShape table){
			super(context);
			borderPaint = new Paint();
			selectedPaint = new Paint();
			paint = new Paint();
			styleIDList = styleID;
	        tableStyle = style;
	        this.table = table;
			initTableElementsSize();
			createPaint();
			createCellBorderPath();
		}
		
		/**
		 * Copies the gradient type, colors, angle and focus that the style context resolves for
		 * this table into a new FillFormat, so PaintFactory can turn it into a Paint.
		 */
		private FillFormat convertStyleContextToFillFormat(ShowTableShape table, TableStyleContext tableStyleContext){
			FillFormat fillFormat = new FillFormat();
			
			TableGradientFillContext gradientFillContext = tableStyleContext.getGradientFillColor(table);
			fillFormat.setType(gradientFillContext.getGradientType());
			fillFormat.setGradientColors(gradientFillContext.getGradientColors());
			fillFormat.setGradientAngle(gradientFillContext.getGradientAngle());
			fillFormat.setGradientFocus(gradientFillContext.getGradientFocus());
			
			return fillFormat;
		}

		
		/**
		 * Builds the vertical lines at x = cellWidth * i and the horizontal lines at y =
		 * cellHeight * i, for i from 0 to 5, then one 6-unit horizontal stroke centered in each
		 * cell. The strokes are stored row by row, so cell (r, c) is at index r * 5 + c.
		 */
		private void createCellBorderPath(){
			Path path = null;
			// table width,	height
			for (int i = 0; i <= ROWCOULMN_COUNT; i++) {
				path = new Path();
				path.moveTo(cellWidth*i, 0);
				path.lineTo(cellWidth*i, tableHeight);
				bordersColumn.add(path);
			}
			
			for (int i = 0; i <= ROWCOULMN_COUNT; i++) {
				path = new Path();
				path.moveTo(0, cellHeight*i);
				path.lineTo(tableWidth, cellHeight*i);
				bordersRow.add(path);
				
			}
			
			// Half of the 6-unit stroke, so the stroke is centered: with cellWidth 20, column 2
			// runs from 40 + 10 - 3 = 47 to 53.
			int xOffset = 6/2;
			
			float startY = cellHeight;
			
			for (int i = 0; i < ROWCOULMN_COUNT; i++) {
				float fontIndicatorY = cellHeight*i + cellHeight/2F;
				
				float startX;
				float startXOffset = cellWidth/2F - xOffset;
				
				for (int j = 0; j < ROWCOULMN_COUNT; j++) {
					path = new Path();
					startX = cellWidth*j +startXOffset;
					path.moveTo(startX, fontIndicatorY);
					path.lineTo(startX + 6, fontIndicatorY);
					cellCenters.add(path);
				}				
			}
		}

		
		/**
		 * borderPaint starts gray, but drawRows and drawColumns set its color again for every
		 * line.
		 */
		private void createPaint() {
			// border paint
			borderPaint.setColor(Color.GRAY);
			borderPaint.setStyle(Paint.Style.STROKE);
			borderPaint.setStrokeWidth(1F);
			
			selectedPaint.setStyle(Paint.Style.STROKE);
			selectedPaint.setColor(SELECTED_COLOR);
			// 179 of 255 is about 70% opacity. The OUTER blur paints the glow only outside the
			// rectangle's stroke, so it shows around the preview.
			selectedPaint.setAlpha(179);
			selectedPaint.setMaskFilter(new BlurMaskFilter(SELECTED_BORDERSIZE, BlurMaskFilter.Blur.OUTER));				
			selectedPaint.setAntiAlias(true);
		}

		/**
		 * Builds the paint for a cell whose fill comes from the table style. A gradient style
		 * becomes a shader paint. Otherwise the background color of the cell's region is used,
		 * with fallbacks to banding and then to the whole table. Returns null when no color is
		 * found, and then no background is drawn.
		 */
		private Paint createTableBackgroundStylePaint(ShowTableShape table, DefaultTableStyle tableStyle, int rowIndex, int columnIndex, Rectangle2D bound) {
			Paint tableStylePaint = null;
			TableStyleContext tableStyleContext = getTableStyleContext(table, tableStyle, rowIndex, columnIndex);
			if(tableStyleContext.isGradientFillStyle()){				
				FillFormat gradientFormat = convertStyleContextToFillFormat(table, tableStyleContext);

				tableStylePaint = PaintFactory.createFillPaint(table, gradientFormat, (int)bound.getWidth(), (int)bound.getHeight());
			} else {
				java.awt.Color bgColor = null;			
				
				// 'background color'가 지정되지 않았다면 기본 style 속성값으로 지정한다.
				bgColor = tableStyleContext.getBackgroundColor(table);				
				// The preview's row 4 with the last-row flag on falls back to the whole-table
				// background when the last-row style has none.
				if(bgColor == null && isLastRow(table, rowIndex) && table.getTableProperties().isLastRow()){
					TableStyleContext context = getTableStyleContext(tableStyle, TableStyleElement.Whole_Table);
					bgColor = context.getBackgroundColor(table);
				} else if(bgColor == null){
					TableProperties tableProperties = table.getTableProperties();	
					if(tableProperties.isBandedRows()){
						// With the first-row flag on, odd rows get band 1 and even rows get band
						// 2; with it off, the parities swap. The last row is left out when the
						// last-row flag is on. For example, with first row on, row 3 gets Band_1
						// and row 2 gets Band_2.
						if (rowIndex % 2 == (tableProperties.isFirstRow() ? 1 : 0) && 
								(!tableProperties.isLastRow() ||rowIndex != table.getRowSize() - 1)) {
							tableStyleContext = getTableStyleContext(tableStyle, TableStyleElement.Band_1_Horizontal);
						} else if (rowIndex % 2 == (tableProperties.isFirstRow() ? 0 : 1) &&
								(!tableProperties.isLastRow() ||rowIndex != table.getRowSize() - 1)) {
							tableStyleContext = getTableStyleContext(tableStyle, TableStyleElement.Band_2_Horizontal);
						} else {
							tableStyleContext = getTableStyleContext(tableStyle, TableStyleElement.Whole_Table);
						}
					}else if(tableProperties.isBandedColumns()){
						// With banded columns, a header row (first-row flag on) takes the
						// Band_2_Vertical context before the column parity is checked.
						if (isFirstRow(rowIndex) && tableProperties.isFirstRow()) {
							tableStyleContext = getTableStyleContext(tableStyle, TableStyleElement.Band_2_Vertical);
						} else if (columnIndex % 2 == (tableProperties.isFirstColumn() ? 1 : 0) &&
								(!tableProperties.isLastColumn() || columnIndex != table.getColumnSize() - 1)) {
							tableStyleContext = getTableStyleContext(tableStyle, TableStyleElement.Band_1_Vertical);
						} else if (columnIndex % 2 == (tableProperties.isFirstColumn() ? 0 : 1) &&
								(!tableProperties.isLastColumn() || columnIndex != table.getColumnSize() - 1)) {
							tableStyleContext = getTableStyleContext(tableStyle, TableStyleElement.Band_2_Vertical);
						} else {
							tableStyleContext = getTableStyleContext(tableStyle, TableStyleElement.Whole_Table);
						}
					}
					
					// A band with no background of its own falls back to the whole-table context.
					if (tableStyleContext == null || tableStyleContext.getBackgroundColor(table) == null) {
						tableStyleContext = getTableStyleContext(tableStyle, TableStyleElement.Whole_Table);
					}					
					
					bgColor = tableStyleContext.getBackgroundColor(table);
				}
				
				if(bgColor != null){
					tableStylePaint = new Paint();
					tableStylePaint.setARGB(bgColor.getAlpha(), bgColor.getRed(), bgColor.getGreen(), bgColor.getBlue());
				} 
			}
			
			return tableStylePaint;
		}
		
		/**
		 * Border colors come from the whole-table context, plus the bottom border of the first
		 * horizontal band and the left border of the first vertical band. Rows are drawn before
		 * columns, so vertical lines lie on top where they cross.
		 */
		private void drawBorder(Canvas canvas) {
			canvas.save();

			TableStyleContext wholeTableStyleContext = tableStyle.getTableStyleContext(TableStyleElement.Whole_Table);
			
			java.awt.Color leftBorderColor = this.getBoderColor(wholeTableStyleContext, TableStyleContext.TableStyleBorderType.LeftBorder);
			java.awt.Color rightBorderColor = this.getBoderColor(wholeTableStyleContext, TableStyleContext.TableStyleBorderType.RightBorder);
			java.awt.Color topBorderColor = this.getBoderColor(wholeTableStyleContext, TableStyleContext.TableStyleBorderType.TopBorder);
			java.awt.Color bottomBorderColor = this.getBoderColor(wholeTableStyleContext, TableStyleContext.TableStyleBorderType.BottomBorder);
			java.awt.Color insideHorizontalBorderColor = this.getBoderColor(wholeTableStyleContext, TableStyleContext.TableStyleBorderType.InsideHorizontalBorder);
			java.awt.Color insideVerticalBorderColor = this.getBoderColor(wholeTableStyleContext, TableStyleContext.TableStyleBorderType.InsideVerticalBorder);
			
			TableStyleContext band1HorizontalTableStyleContext = tableStyle.getTableStyleContext(TableStyleElement.Band_1_Horizontal);
			java.awt.Color band1HorizontalBorderColor = this.getBoderColor(band1HorizontalTableStyleContext, TableStyleContext.TableStyleBorderType.BottomBorder);
			
			TableStyleContext band1VerticalTableStyleContext = tableStyle.getTableStyleContext(TableStyleElement.Band_1_Vertical);
			java.awt.Color band1VerticalBorderColor = this.getBoderColor(band1VerticalTableStyleContext, TableStyleContext.TableStyleBorderType.LeftBorder);

			TableProperties tableProperties = this.table.getTableProperties();
			Boolean lastRow = tableProperties.isLastRow();
			Boolean bandedRows = tableProperties.isBandedRows();
			Boolean bandedColumns = tableProperties.isBandedColumns();
			
			drawRows(canvas, topBorderColor, bottomBorderColor, insideHorizontalBorderColor, band1HorizontalBorderColor, bandedRows, lastRow);//row
			
			drawColumns(canvas, leftBorderColor, rightBorderColor, insideVerticalBorderColor,band1VerticalBorderColor, bandedColumns);//column
			
			canvas.restore();

		}
		
		
		/**
		 * Chooses the paint from the cell's own fill type. TableStyleFill uses the style-derived
		 * paint, and the other fill types go through TableUtils and PaintFactory. It draws the
		 * background and returns the paint, or null when the cell has no fill context, has NoFill,
		 * or gets no style color.
		 */
		private Paint drawCellBackground(Canvas canvas, ShowTableShape table, DefaultTableStyle tableStyle, TableCell tableCell, int rowIndex, int columnIndex, Rectangle2D bound) {
			Paint cellBGPaint = null;
			
			TableFillContext fillContext = tableCell.getTableCellProperties().getFillContext();
			
			if (fillContext != null) {
				switch (fillContext.getFillType()) {
					case NoFill:
						cellBGPaint = null;
						break;
						
					case TableStyleFill:
						cellBGPaint = createTableBackgroundStylePaint(table, tableStyle, rowIndex, columnIndex, bound);
						
						break;
						
					case SolidFill: {
						FillFormat solidFillFormat = TableUtils.fillContextToFillFormat(fillContext);
						cellBGPaint = PaintFactory.createFillPaint(table, solidFillFormat, (int)bound.getWidth(), (int)bound.getHeight());
						break;
					}
								
					case PictureFill: 
					case PatternFill:
					case TextureFill:
					case GradientFill: {
						FillFormat fillFormat = TableUtils.fillContextToFillFormat(fillContext);
						cellBGPaint = PaintFactory.createFillPaint(table, fillFormat, (int)bound.getWidth(), (int)bound.getHeight());
						break;
					}
				}
			}
			
			// BG 가 지정되어 있다면, 배경 드로잉.
			if(cellBGPaint != null){
				canvas.save();
				
				// A texture is drawn from the preview origin to the cell's far corner and clipped
				// to the cell. Every other fill is translated to the cell's corner and drawn as a
				// cell-sized rectangle.
				if(fillContext.getFillType() == TableFillContext.FillType.TextureFill){
					canvas.clipRect(new RectF((float)bound.getX(),(float)bound.getY(),(float)bound.getMaxX(),(float)bound.getMaxY()));
					canvas.drawRect(new RectF(0,0,(float)bound.getMaxX(),(float)bound.getMaxY()), cellBGPaint);
				}else{
					canvas.translate((float)bound.getX(),(float)bound.getY());
					canvas.drawRect(0,0,(float)bound.getWidth(),(float)bound.getHeight(), cellBGPaint);
				}
				
				canvas.restore();
			}else{
				cellBGPaint = null;
			}
			
			return cellBGPaint;
		}
		
		/**
		 * Walks the 25 preview cells row by row, drawing each cell's background and then its text
		 * stroke. When the real table has fewer than 5 rows or cells in a row, the last row or
		 * cell read is reused for the remaining preview positions.
		 */
		private void drawCellBackground(Canvas canvas) {
			
			// row
			TableProperties tableProperties = this.table.getTableProperties();
			
			Boolean firstRow = tableProperties.isFirstRow();
			Boolean firstColumn = tableProperties.isFirstColumn();
			Boolean bandedRows = tableProperties.isBandedRows();
			Boolean bandedColumns = tableProperties.isBandedColumns();
			Boolean lastRow = tableProperties.isLastRow();
			Boolean lastColumn = tableProperties.isLastColumn();
			
			// Light-category styles are checked so that cells with no text or background color get
			// black rather than white strokes.
			boolean isLightTableStyle = TableStyleIDSet.getTableStyleSet(TableStyleCategory.Light).contains(styleIDList);

						
			canvas.save();

			TableRow tableRow = null;
			TableCell tableCell = null;
			
			TableElementList<TableRow> rowList = table.getTableRowList();
			
			for(int rowIndex = 0; rowIndex < ROWCOULMN_COUNT; rowIndex++) {
				if (rowIndex < rowList.size()) {
					tableRow = rowList.get(rowIndex);
				}
				
				TableElementList<TableCell> columnList = tableRow.getTableCellList();
				for(int columnIndex = 0; columnIndex < ROWCOULMN_COUNT; columnIndex++) {
					Rectangle2D.Float cellRect = new Rectangle2D.Float(cellWidth*columnIndex, cellHeight*rowIndex, cellWidth, cellHeight);
					if (columnIndex < columnList.size()) {
						tableCell = columnList.get(columnIndex);
					}

					Paint cellBGPaint = drawCellBackground(canvas, table, tableStyle, tableCell, rowIndex, columnIndex, cellRect);
					
					
					// 글자 색은 테이블 스타일의 글자 색을 사용하고, 없으면 배경 색을 고려해서 정한다.
					int textColor = getCurrentCellTextColor(firstRow, firstColumn, bandedRows, bandedColumns, lastRow, lastColumn, isLightTableStyle, rowIndex, columnIndex);
					
					drawFontIndicator(canvas, cellBGPaint, textColor, rowIndex, columnIndex); 
				}
			}
			
			canvas.restore();
			
		}

		/**
		 * The line at index 0 takes the left border color and the line at index 5 the right one.
		 * Inner lines, and outer lines whose color is null, take the first vertical band's color
		 * when columns are banded, and the inside vertical color otherwise.
		 */
		private void drawColumns(Canvas canvas, java.awt.Color leftBorderColor, java.awt.Color rightBorderColor, java.awt.Color insideVerticalBorderColor, java.awt.Color band1VerticalBorderColor, Boolean bandedColumns) {
			Path border = null;
			int insideVerticalColorValue = 3;
			
			int index = 0;
			Iterator<Path> iterator = bordersColumn.iterator();
			
			if (insideVerticalBorderColor != null ) {
				insideVerticalColorValue = insideVerticalBorderColor.getRGB();
			}
			
			while(iterator.hasNext()){
				border = iterator.next();
								
				if ((index == 0) && leftBorderColor != null) {
					int leftBorderColorValue = leftBorderColor.getRGB();
					borderPaint.setColor(leftBorderColorValue);
				} else if ((index == ROWCOULMN_COUNT) && rightBorderColor != null) {
					int rightBorderColorValue = rightBorderColor.getRGB();
					borderPaint.setColor(rightBorderColorValue);
				} else if ((band1VerticalBorderColor != null) && bandedColumns) {
					borderPaint.setColor(band1VerticalBorderColor.getRGB());
				} else {
					borderPaint.setColor(insideVerticalColorValue);
				}
				
				canvas.drawPath(border, borderPaint);
				index++;
			}
		}

		/**
		 * Strokes the short text marker for cell (row, column) in the text color. For example, row
		 * 2, column 3 uses path 2 * 5 + 3 = 13.
		 */
		private void drawFontIndicator(Canvas canvas, Paint cellBGPaint, int textColor, int rowIndex, int columnIndex) {
			paint.setColor(textColor);
			paint.setStyle(Paint.Style.STROKE);
			int pathIndex = rowIndex*ROWCOULMN_COUNT+columnIndex;
			Path centerPath = cellCenters.get(pathIndex);

			canvas.drawPath(centerPath, paint);
		}
		
		/**
		 * The line at index 0 is the top border and index 5 the bottom. Index 4, the line above
		 * the last row, is gray when the last-row flag is on. Other lines take the first
		 * horizontal band's bottom color when rows are banded, and the inside horizontal color
		 * otherwise.
		 */
		private void drawRows(Canvas canvas, java.awt.Color topBorderColor, java.awt.Color bottomBorderColor, java.awt.Color insideHorizontalBorderColor, java.awt.Color band1HorizontalBorderColor, Boolean bandedRows, Boolean lastRow) {
			Path border = null;
			int insideHorizontalColorValue = 3;
			
			int index = 0;
			Iterator<Path> iterator = bordersRow.iterator();
			
			if (insideHorizontalBorderColor != null) {
				insideHorizontalColorValue = insideHorizontalBorderColor.getRGB();
			}
			
			while(iterator.hasNext()){
				border = iterator.next();
								
				if ((index == 0) && (topBorderColor != null)) {
					int topBorderColorValue = topBorderColor.getRGB();
					borderPaint.setColor(topBorderColorValue);
				} else if ((index == ROWCOULMN_COUNT) && (bottomBorderColor != null)) {
					int bottomBorderColorValue = bottomBorderColor.getRGB();
					borderPaint.setColor(bottomBorderColorValue);
				} else if ((index == (ROWCOULMN_COUNT-1)) && lastRow) {
					borderPaint.setColor(java.awt.Color.GRAY.getRGB());
				} else if ((band1HorizontalBorderColor != null) && bandedRows) {
					borderPaint.setColor(band1HorizontalBorderColor.getRGB());
				} else {
					borderPaint.setColor(insideHorizontalColorValue);
				}
					
				canvas.drawPath(border, borderPaint);
				index++;
			}
		}

		/**
		 * Passes the whole preview rectangle, from the origin to tableWidth x tableHeight, to the
		 * shared table renderer.
		 */
		private void drawTableBackround(Canvas canvas) {
			RectangularBounds bound = new RectangularBounds(new Rectangle(tableWidth, tableHeight));
			ShowTableRenderer.drawTableBackground(canvas, table, tableStyle, bound);
		}
		
		
		
		/**
		 * With no style, returns white. A missing context for the element falls back to
		 * Whole_Table; the result is null when that context has no background.
		 */
		private java.awt.Color getBackgroundColor(ShowTableShape table, DefaultTableStyle tableStyle, TableStyleElement tableStyleElement) {
			java.awt.Color bgColor = null;
			
			if(tableStyle == null){
				bgColor = java.awt.Color.WHITE;
			} else {
				TableStyleContext tableStyleContext = null;	
				tableStyleContext = tableStyle.getTableStyleContext(tableStyleElement);
				
				if (tableStyleContext == null) {
					tableStyleContext = tableStyle.getTableStyleContext(TableStyleElement.Whole_Table);
				}
				
				bgColor = tableStyleContext.getBackgroundColor(table);
			}
			
			return bgColor;
		}

		/**
		 * Returns null when either the context or its line for the given side is missing; the draw
		 * methods read null as "go to the next rule".
		 */
		private java.awt.Color getBoderColor(TableStyleContext tableStyleContext, TableStyleContext.TableStyleBorderType type) {
	        if(tableStyleContext != null){ 
	        	TableLineContext lineContext = tableStyleContext.getLineContext(type);
	        	if(lineContext != null){
	        		return lineContext.getLineColor(table);
	        	}                
	        }
			return null;
		}
		
		/**
		 * Picks a region in this order: first column, first row, horizontal bands, vertical bands,
		 * last row, last column, whole table. The region's text color wins. Without one, the
		 * background decides: black if its gray value is very light, else white if alpha is over
		 * 200, else black. With no background either, Light styles get black and others white.
		 */
		private int getCurrentCellTextColor(Boolean firstRow, Boolean firstColumn, Boolean bandedRows, Boolean bandedColumns, Boolean lastRow, Boolean lastColumn, boolean isLightTableStyle, int rowIndex, int columnIndex) {
			java.awt.Color styleTextColor = null;
			java.awt.Color styleBackgroundColor = null;
			int textColor = java.awt.Color.WHITE.getRGB();
			
			if ((columnIndex == 0) && firstColumn) {
				styleBackgroundColor = getBackgroundColor(table, tableStyle, TableStyleElement.First_Colume);
				styleTextColor = getTextColor(table, tableStyle, TableStyleElement.First_Colume);
			} else if ((rowIndex == 0) && firstRow) {
				styleBackgroundColor = getBackgroundColor(table, tableStyle, TableStyleElement.First_Row);
				styleTextColor = getTextColor(table, tableStyle, TableStyleElement.First_Row);
			} else if ((bandedRows && firstRow && (rowIndex%2 == 1)) || (bandedRows && !firstRow && (rowIndex%2 == 0))) {
				styleBackgroundColor = getBackgroundColor(table, tableStyle, TableStyleElement.Band_1_Horizontal);
				styleTextColor = getTextColor(table, tableStyle, TableStyleElement.Band_1_Horizontal);
			} else if ((bandedRows && firstRow && (rowIndex%2 == 0)) || (bandedRows && !firstRow && (rowIndex%2 == 1))) {
				styleBackgroundColor = getBackgroundColor(table, tableStyle, TableStyleElement.Band_2_Horizontal);
				styleTextColor = getTextColor(table, tableStyle, TableStyleElement.Band_2_Horizontal);
			} else if (bandedColumns && firstColumn && (columnIndex%2 == 1) || bandedColumns && !firstColumn && (columnIndex%2 == 0)) {
				styleBackgroundColor = getBackgroundColor(table, tableStyle, TableStyleElement.Band_1_Vertical);
				styleTextColor = getTextColor(table, tableStyle, TableStyleElement.Band_1_Vertical);
			} else if (bandedColumns && firstColumn && (columnIndex%2 == 0) || bandedColumns && !firstColumn && (columnIndex%2 == 1)) {
				styleBackgroundColor = getBackgroundColor(table, tableStyle, TableStyleElement.Band_2_Vertical);
				styleTextColor = getTextColor(table, tableStyle, TableStyleElement.Band_2_Vertical);
			} else if ((rowIndex == ROWCOULMN_COUNT-1) && lastRow) {
				styleBackgroundColor = getBackgroundColor(table, tableStyle, TableStyleElement.Last_Row);
				styleTextColor = getTextColor(table, tableStyle, TableStyleElement.Last_Row);
			} else if ((columnIndex == ROWCOULMN_COUNT-1) && lastColumn) {
				styleBackgroundColor = getBackgroundColor(table, tableStyle, TableStyleElement.Last_Colume);
				styleTextColor = getTextColor(table, tableStyle, TableStyleElement.Last_Colume);
			} else {
				styleBackgroundColor = getBackgroundColor(table, tableStyle, TableStyleElement.Whole_Table);
				styleTextColor = getTextColor(table, tableStyle, TableStyleElement.Whole_Table);
			}
			
			if (styleTextColor == null) {
				textColor = java.awt.Color.WHITE.getRGB();
			}
			
			if (styleTextColor != null) {
				textColor = styleTextColor.getRGB();
			} else if (styleBackgroundColor != null) {
				// Example: an opaque (250, 250, 250) background has gray 250, and 3 x 250 = 750 is
				// over 700, so the text is black. An opaque (40, 40, 120) has gray 49 and a sum of
				// 147, so it stays white.
				textColor = styleBackgroundColor.getAlpha() > 200 ? java.awt.Color.WHITE.getRGB() : java.awt.Color.BLACK.getRGB();
				java.awt.Color grayColor = getGrayScaleColor(styleBackgroundColor);
				
				int totalColor = grayColor.getRed() + grayColor.getGreen();
				totalColor += grayColor.getBlue(); 
				
				if(totalColor > 700){
					textColor = java.awt.Color.BLACK.getRGB();
				}
			} else if(styleBackgroundColor == null && isLightTableStyle){		
				// light 계열의 tab style 과 같이 배경색 속성이 없는 경운 글자색을 검정색으로 한다.
				textColor = java.awt.Color.BLACK.getRGB();
			}
			
			return textColor;
		}

		/**
		* Returns the gray-scale version of the given color.
		*/
		private java.awt.Color getGrayScaleColor(java.awt.Color color) {
			int rgb = color.getRGB();
			int colorAlpha = (rgb >> 24) & 0xFF;
			int colorRed = (rgb >> 16) & 0xFF;
			int colorGreen = (rgb >> 8) & 0xFF;
			int colorBlue = (rgb >> 0) & 0xFF;
			// Weighted sum 0.3 / 0.59 / 0.11, with +0.5 to round to the nearest integer before
			// truncation.
			int grayColor = (int) ((colorRed * 0.3) + (colorGreen * 0.59) + (colorBlue * 0.11) + 0.5);
			
			if (grayColor < 0) grayColor = 0;
			if (grayColor > 255) grayColor = 255;
			
			colorRed = grayColor;
			colorGreen = grayColor;
			colorBlue = grayColor;
			
			int combinedRGB = colorAlpha << 24 | colorRed << 16 | colorGreen << 8 | colorBlue << 0;
			
			return new java.awt.Color(combinedRGB);
		}		

		
		/**
		 * Column rules are applied first and row rules override them, so the corner cell with both
		 * flags on gets First_Row. Only when no edge rule matched does banding apply; if rows and
		 * columns are both banded, an odd vertical band replaces the horizontal band. Anything
		 * still unset uses Whole_Table.
		 */
		private TableStyleContext getTableStyleContext(ShowTableShape table, DefaultTableStyle tableStyle, int rowIndex, int columnIndex) {
			TableStyleContext tableStyleContext = null;
			
			TableProperties tableProperties = table.getTableProperties();			
			
			if(tableProperties.isFirstColumn() && isFirstCol(columnIndex)){
				tableStyleContext = getTableStyleContext(tableStyle, TableStyleElement.First_Colume);
			} else if(tableProperties.isLastColumn() && isLastCol(table, columnIndex)) {
				tableStyleContext = getTableStyleContext(tableStyle, TableStyleElement.Last_Colume);
			}
			
			if(tableProperties.isFirstRow() && isFirstRow(rowIndex)){
				tableStyleContext = getTableStyleContext(tableStyle, TableStyleElement.First_Row);
			} else if(tableProperties.isLastRow() && isLastRow(table, rowIndex)) {
				tableStyleContext = getTableStyleContext(tableStyle, TableStyleElement.Last_Row);
			}
			
			if (tableStyleContext == null) {
				if(tableProperties.isBandedRows()){
					// With the first-row flag on, row 2 gives 2 % 2 == 0, so band 2, and row 1
					// gives band 1. With the flag off, the index is shifted by one, so row 1
					// becomes band 2.
					boolean isBand2 = (tableProperties.isFirstRow() ? rowIndex : rowIndex + 1) % 2 == 0;
					tableStyleContext = getTableStyleContext(tableStyle, isBand2 ? TableStyleElement.Band_2_Horizontal : TableStyleElement.Band_1_Horizontal);
				} else if(tableProperties.isBandedColumns()){
					boolean isBand2 = (tableProperties.isFirstColumn() ? columnIndex : columnIndex + 1) % 2 == 0;
					tableStyleContext = getTableStyleContext(tableStyle, isBand2 ? TableStyleElement.Band_2_Vertical : TableStyleElement.Band_1_Vertical);
				}
				
				if(tableProperties.isBandedRows() && tableProperties.isBandedColumns()) {
					boolean isBand1 = (tableProperties.isFirstColumn() ? columnIndex : columnIndex + 1) % 2 == 1;
					if (isBand1) {
						tableStyleContext = getTableStyleContext(tableStyle, TableStyleElement.Band_1_Vertical);
					}
				} 
			}
			
			if (tableStyleContext == null) {
				tableStyleContext = getTableStyleContext(tableStyle, TableStyleElement.Whole_Table);
			}
			
			return tableStyleContext;
		}
		
		
		private TableStyleContext getTableStyleContext(DefaultTableStyle tableStyle, TableStyleElement tableStyleElement) {
			return tableStyle.getTableStyleContext(tableStyleElement);
		}

		/**
		 * With no style, returns black. The color comes from the "ParentTextStyle0" entry of the
		 * region's text style, or of the whole table's when the region has none. It is white when
		 * neither has a text style.
		 */
		private java.awt.Color getTextColor(ShowTableShape table, DefaultTableStyle tableStyle, TableStyleElement tableStyleElement) {
			java.awt.Color fontColor = null;			
			
			if(tableStyle == null){
				fontColor = java.awt.Color.BLACK;
			}else{
				TableStyleContext tableStyleContext = null;	
				tableStyleContext = tableStyle.getTableStyleContext(tableStyleElement);
				
				if (tableStyleContext == null) {
					tableStyleContext = tableStyle.getTableStyleContext(TableStyleElement.Whole_Table);
				}
				
				StyleContext tableStyleTSContext = tableStyleContext.getTextStyle();		
				String key = "ParentTextStyle0";
				
				if (tableStyleTSContext == null) {
					tableStyleContext = tableStyle.getTableStyleContext(TableStyleElement.Whole_Table);
				
					tableStyleTSContext = tableStyleContext.getTextStyle();
	
					if (tableStyleTSContext == null) {
						return java.awt.Color.WHITE;
					}
				}
				
				fontColor = ShowStyleConstants.getFontColorIndex(tableStyleTSContext.getStyle(key)).toRGBColor(table);
			}
			
			return fontColor;
		}

		/**
		 * ITEM_WIDTH / 5 is integer division done before the value is stored in a float. So 103
		 * gives cellWidth 20 and tableWidth 100, and 77 gives 15 and 75: the preview can be a
		 * little smaller than the item.
		 */
		private void initTableElementsSize(){
			cellWidth = ITEM_WIDTH/5;
			cellHeight = ITEM_HEIGHT/5;
			tableWidth = Math.round(cellWidth*5);
			tableHeight = Math.round(cellHeight*5);
		}
		
		private boolean isFirstCol(int columnIndex) {
			if(columnIndex == 0){
				return true;
			}			
			return false;
		}


		private boolean isFirstRow(int rowIndex) {
			if(rowIndex == 0){
				return true;
			}
			return false;
		}


		/**
		 * Both checks compare against the preview's last index, 4, and do not read the table
		 * argument.
		 */
		private boolean isLastCol(ShowTableShape table, int columnIndex) {
			if(ROWCOULMN_COUNT - 1 == columnIndex){
				return true;		
			}		
			return false;
		}
		
		private boolean isLastRow(ShowTableShape table, int rowIndex) {
			if(ROWCOULMN_COUNT - 1 == rowIndex){
				return true;
			}
			return false;			
		}
		
		public TableStyleIDList getStyleIDList(){
			return styleIDList;
		}
		
		public ShowTableShape getTable(){
			return table;
		}
		
		public DefaultTableStyle getTableStyle() {
			return tableStyle;
		}
		
	    /**
	     * The inset translation comes first. The selection glow is drawn before the table, so the
	     * table covers its inner part. Backgrounds, then cell fills and strokes, then borders are
	     * painted, so the borders end up on top.
	     */
	    @Override
	    protected void onDraw(Canvas canvas) {
	    	canvas.translate(IMAGEVIEW_LEFT_RIGHT, IMAGEVIEW_TOP_BOTTOM);
	    	if(selectedTableStyleId.equals(this.styleIDList)){
	    		canvas.drawRect(0, 0, tableWidth, tableHeight, selectedPaint);	    		
	    	}
	    	drawTableBackround(canvas);
	    	
	    	drawCellBackground(canvas);
	
	    	drawBorder(canvas);
	    }
	    
	    /**
	     * The super call runs for ImageView's own bookkeeping; the fixed size that follows
	     * replaces whatever it measured.
	     */
	    @Override
	    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	        
	        setMeasuredDimension(IMAGEVIEW_WIDTH, IMAGEVIEW_HEIGHT);
	    }
	}
	
	/**
	 * The chooser is its own content view for SweepableView.
	 */
	@Override
	protected View getContentsView() {
		return this;
	}

}
