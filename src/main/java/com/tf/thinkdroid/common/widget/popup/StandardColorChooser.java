/*
 * Builds a color-picking popup page: an optional centered row of Auto and None buttons above an
 * eight-column grid of the predefined palette. The constructors run initColorChooser, which sets
 * up the UI set, the side padding, the button row and then the grid, so the call order fixes the
 * vertical layout. Grid item clicks and button clicks both build an Intent carrying a "color"
 * extra, plus "automatic" for the value 1. They pass it with actionId to changeColor on the
 * hosting ActionFrameWorkActivity. The grid also gets a FlipperOnTouchListener, so a horizontal
 * swipe over it can flip popup pages.
 */
package com.tf.thinkdroid.common.widget.popup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.util.KPopupUtils;
import com.tf.thinkdroid.common.widget.ActionbarUISet;

import java.util.ArrayList;

/**
 * This popup content for inserting some color item (in a grid structure) to <br>
 * a parent view. 
 */
public class StandardColorChooser extends SweepableView {
	/**
	 * Drawable to build a background drawable of a special color button. 
	 */
	public class RoundBackgroundDrawable extends Drawable {
		
		private Path mArrowPath = new Path();
		private Path mRoundRectPath = new Path();
		private Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		private final int borderColor;
		private int cornerSize;
		
		public RoundBackgroundDrawable() {
			// gray
			borderColor = -7829368;
		}
		
		public RoundBackgroundDrawable(Context context, int borderWidth, int corner) {
			// Runs first so the final borderColor is set before the border paint reads it.
			this();
			
			mBorderPaint.setColor(borderColor);
			mBorderPaint.setStrokeWidth(borderWidth);
			
			mBgPaint.setStyle(Paint.Style.FILL);
			// white
			mBgPaint.setColor(-1);
			
			cornerSize = KPopupUtils.dipToPixel(context, corner);
		}
		
		@Override
		public void draw(Canvas canvas) {
			
			Paint pLine = mBorderPaint;
			Path arrowPath = mArrowPath;
			Path roundRectPath = mRoundRectPath;
			// Order matters: the outline is stroked last so the white fill does not cover it.
			pLine.setStyle(Paint.Style.FILL);
			canvas.drawPath(arrowPath, pLine);
			canvas.drawPath(roundRectPath, mBgPaint);
			pLine.setStyle(Paint.Style.STROKE);
			canvas.drawPath(roundRectPath, pLine);
		}

		@Override
		public int getOpacity() {
			// translucent
			return -3;
		}

		@Override
		public void setAlpha(int alpha) {
		}

		@Override
		public void setBounds(int left, int top, int right, int bottom) {
			super.setBounds(left, top, right, bottom);
			// The path is rebuilt on every bounds change; without the reset, old rectangles would
			// pile up in it.
			mRoundRectPath.reset();
			RectF rect = new RectF(copyBounds());
			// Insets by 1 px per side so the stroke stays inside the bounds; for example, bounds
			// 0,0,134,32 give a rect of 1,1,133,31.
			rect.left += 1;
			rect.top += 1;
			rect.right -= 1;
			rect.bottom -= 1;
			mRoundRectPath.addRoundRect(rect, cornerSize, cornerSize, Path.Direction.CCW);
		}

		@Override
		public void setColorFilter(ColorFilter cf) {
		}
	}

	/**
	 * The Button for special color : Auto, None
	 */
	public class SpecialColorButton extends Button {
		public SpecialColorButton(Context context, int type) {
			super(context);
			final Resources resources = getResources();
			// Type 1 labels the button Auto and 0 labels it None; any other type leaves it without
			// text.
			if(type == 1) {
				this.setText(resources.getString(R.string.auto));
				
			} else if(type == 0){
				this.setText(resources.getString(R.string.none));
				
			}
			int uiType = ActionbarUISet.DEFAULT;
			// From Honeycomb on, a drawable resource is used; older builds draw a 1 px border with
			// 2 dip corners. The chosen uiType also picks the text color.
			if (Build.VERSION_CODES.HONEYCOMB <= Build.VERSION.SDK_INT) {
				uiType = ActionbarUISet.HONEYCOMB;
				setBackgroundDrawable(context.getResources().
						getDrawable(R.drawable.btn_specialcolor));
			} else {
				setBackgroundDrawable(new RoundBackgroundDrawable(context, 1, 2));
			}
			setTextColor(ActionbarUISet.getActionbarUISet(getContext(), uiType).getColorChooserTextColor());
			setPadding(0, 0, 0, 0);
		}
	}

	/**
	 * A container which preserves a color information. 
	 */
	static protected class ColorItem {
		public int color; 
		public String name;
		
		@Override
		public String toString() {
			return name;
		}
	}

	/**
	 * This adapter provides a grid of the pre-defined standard colors.
	 */
	class GridAdapter extends BaseAdapter {
		private Context mContext;
		private ArrayList<ColorItem> colorItems = new ArrayList<ColorItem>();
		public GridAdapter(Context context) {
			mContext = context;
			final int[] pallets = KPopupConstants.COLORVALUES;
			final String[] colors = KPopupConstants.COLORNAMES;
			// Index 0 of the palette is skipped, so the grid has one item fewer than COLORVALUES,
			// and COLORNAMES must be at least as long.
			for(int i = 1; i < pallets.length; i++){
				ColorItem item = new ColorItem();
				item.color = pallets[i];
				item.name = colors[i];
				colorItems.add(item);
			}
		}

		@Override
		public int getCount() {
			return colorItems.size();
		}

		@Override
		public Object getItem(int position) {
			return colorItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new cell is made on each call; convertView is not reused.
			ImageView imageView = new ImageView(mContext) {
				@Override
				public boolean onTouchEvent(MotionEvent event) {
					return super.onTouchEvent(event);
				}
			};
			imageView.setLayoutParams(new GridView.LayoutParams(30, 30));
			imageView.setBackgroundColor(colorItems.get(position).color);
			return imageView;

		}
	}
	
	class GridOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent,
				View view, int position, long id) {
			ColorItem colorItem = (ColorItem) gridAdapter.getItem(position);
			
			Intent data = new Intent();
			data.putExtra("color", colorItem.color);
			// A palette value of 1 is sent with the automatic flag, the same as the Auto button.
			if(colorItem.color == 1)
				data.putExtra("automatic", true);
			// If the context is an Activity but not an ActionFrameWorkActivity, the choice is
			// dropped without notice.
			Activity activity = (Activity)getContext();
			if(activity==null || !(activity instanceof ActionFrameWorkActivity))
				return;
			((ActionFrameWorkActivity)activity).changeColor(actionId, Activity.RESULT_OK, data);
			
		}
	}
	
	class SpecialColorOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			Intent data = new Intent();
			// These tags match the ones set in initSpecialColorItem. Auto sends color 1 with the
			// automatic flag, None sends color 0, and any other tag sends an Intent with no color.
			if(v.getTag().equals("AUTO")){
				data.putExtra("color", 1);
				data.putExtra("automatic", true);
			}else if(v.getTag().equals("None")){
				data.putExtra("color", 0);
			}
			
			Activity activity = (Activity)getContext();
			if(activity==null || !(activity instanceof ActionFrameWorkActivity))
				return;
			((ActionFrameWorkActivity)activity).changeColor(actionId, Activity.RESULT_OK, data);
		}
	}
	
	protected ActionbarUISet uiSet;
	protected GridView colorGridItems;
	
	protected GridAdapter gridAdapter;
	/**
	 * Passed unchanged to changeColor with every choice; it stays 0 under the one-argument
	 * constructor.
	 */
	protected int actionId;
	/**
	 * Used both as the grid's column count and as the divisor when sizing the grid's height.
	 */
	protected final int GRIDVIEW_COLUMN_NUM = 8;
	
	/** The Auto Feature on|off flag*/
	protected boolean mUseAutomatic;
	/** The None Feature on|off flag*/
	protected boolean mUseNone;

	public StandardColorChooser(Context context, int actionId,
			boolean useNone, boolean useAutomatic) {
		super(context);
		// The fields are set before initColorChooser because initSpecialColorItem reads both
		// flags.
		this.actionId = actionId;
		this.mUseNone = useNone;
		this.mUseAutomatic = useAutomatic;
		initColorChooser(context);
	}
	
	public StandardColorChooser(Context context) {
		super(context);
		initColorChooser(context);
	}
	
	@Override
	protected View getContentsView() {
		// Returning itself lets FlipperOnTouchListener treat this view's parent as the flipper.
		return this;
	}

	protected void initColorChooser(Context context) {
		initUiSet(context);
		// The order sets the layout: the button row is added before the grid, so it sits above it.
		initPaddingView();
		initSpecialColorItem(context);
		initGridItem(context);
	}

	@SuppressWarnings("deprecation")
	protected void initGridItem(Context context) {
		gridAdapter = new GridAdapter(context);
		colorGridItems = new GridView(context);
		colorGridItems.setAdapter(gridAdapter);
		colorGridItems.setOnItemClickListener(new GridOnItemClickListener());
		colorGridItems.setOnTouchListener(new FlipperOnTouchListener());
		colorGridItems.setPadding(0, 0, 0, 0);
		colorGridItems.setNumColumns(GRIDVIEW_COLUMN_NUM);
		colorGridItems.setVerticalSpacing(5);
		colorGridItems.setHorizontalSpacing(5);
		// center
		colorGridItems.setGravity(17);
		
		final int COLOR_WIDTH = 30;
		final int SPACE=5;
		
		// The selector is a plain rectangle the size of one cell.
		final RectShape shape = new RectShape();
		shape.resize(COLOR_WIDTH, COLOR_WIDTH);
		final ShapeDrawable localShapeDrawable = new ShapeDrawable(shape);
		
		// Create the selector
		colorGridItems.setSelector(localShapeDrawable);
		
		// Height counts only full rows by integer division: 40 items give 40/8 = 5 rows of 30 + 5
		// px, so 175 px.
		LayoutParams gridParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, 
				(gridAdapter.getCount()/GRIDVIEW_COLUMN_NUM) * (COLOR_WIDTH+SPACE));
		addView(colorGridItems, gridParams);
	}

	protected void initPaddingView() {
		int border = 15;
		// Only the left and right sides get the 15 px inset; top and bottom stay 0.
		setPadding(border, 0, border, 0);
	}

	protected void initSpecialColorItem(Context context) {
		final LayoutParams containerParams = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		
		LinearLayout resLayout = new LinearLayout(context);
		resLayout.setOrientation(LinearLayout.HORIZONTAL);
		// center
		resLayout.setGravity(17);
		resLayout.setLayoutParams(containerParams);
		
		final int bottomPadding = 15;
		resLayout.setPadding(0, 0, 0, bottomPadding);
		
		final int margin = 3;
		final int buttonWidth = 134;
		final int buttonHeigth = 32;
		// Both buttons share one fixed 134 by 32 px parameter set with 3 px side margins.
		LayoutParams buttonParams = new LayoutParams(buttonWidth, buttonHeigth);
		buttonParams.setMargins(margin, 0, margin, 0);
		
		if(mUseAutomatic){
			Button button = new SpecialColorButton(context, 1);
			button.setOnClickListener(new SpecialColorOnClickListener());
			button.setTag("AUTO");
			resLayout.addView(button, buttonParams);
		}
		
		if(mUseNone){
			Button button = new SpecialColorButton(context, 0);
			button.setOnClickListener(new SpecialColorOnClickListener());
			button.setTag("None");
			resLayout.addView(button, buttonParams);
		}
		
		// The row is added only when it holds a button, so no empty padded strip appears above the
		// grid.
		if(mUseAutomatic || mUseNone){
			addView(resLayout);
		}
		
	}

	protected void initUiSet(Context context) {
		int uiTYpe = ActionbarUISet.DEFAULT;
		if (Build.VERSION_CODES.HONEYCOMB <= Build.VERSION.SDK_INT) {
			uiTYpe = ActionbarUISet.HONEYCOMB;
		}
		uiSet = ActionbarUISet.getActionbarUISet(context, uiTYpe);
	}

}
