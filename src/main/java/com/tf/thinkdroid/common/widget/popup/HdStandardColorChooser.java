/*
 * Builds an HD colour picker: a seven-column grid of rounded swatches fed by HdGridAdapter, plus
 * an optional row of Auto and None buttons. initGridItem and initSpecialColorItem add these views
 * straight into the chooser, and getContentsView returns the chooser itself. Every pick creates a
 * new Intent carrying a "color" extra, with "automatic" set for Auto or a swatch value of 1. That
 * Intent goes to changeColor(actionId, -1, intent) on the context activity, but only when that
 * activity is an ActionFrameWorkActivity.
 */
package com.tf.thinkdroid.common.widget.popup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.util.KPopupUtils;

import java.util.ArrayList;

public class HdStandardColorChooser extends StandardColorChooser
{
	/**
	 * Supplies swatches to the grid. getView builds a fresh swatch view on every call and ignores
	 * convertView, so no view is recycled.
	 */
	protected class HdGridAdapter extends BaseAdapter
	{
		private Context mContext;
		// 항목을 저장하기 위한 ArrayList 선언
		private ArrayList<ColorItem> colorItems = new ArrayList<ColorItem>();
		
		public HdGridAdapter(Context context){
			this.mContext = context;

			// 배열의 색상 항목을 추가한다. (첫 번째 항목은 제외)
			int[] colors = KPopupConstants.HD_COLORVALUES;
			// Both arrays are read at the same index, so HD_COLORNAMES must be at least as long as
			// HD_COLORVALUES. With n colours the adapter holds n-1 items, and grid position p maps
			// to array index p+1.
			String[] colorTexts = KPopupConstants.HD_COLORNAMES;
			
			for (int i = 1; i < colors.length; i++) {
				ColorItem item = new HdStandardColorChooser.ColorItem();
				item.color = colors[i];
				item.name = colorTexts[i];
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
		
		/**
		 * Every row reports id 0. The click listener looks colours up by position, so ids never
		 * tell items apart.
		 */
		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
	
			// The anonymous subclass only forwards touches to the ImageView behaviour.
			RoundRectColorView view = new RoundRectColorView(mContext){
				@Override
				public boolean onTouchEvent(MotionEvent event) {
					
					return super.onTouchEvent(event);
				}
			};
			// Cells are squares whose side comes from the UI set, the same size initGridItem uses
			// for the selector and the row height.
			int colorChooserItemSize = uiSet.getColorChooserItemSize();
			
			// set layout params
			view.setLayoutParams(new AbsListView.LayoutParams(colorChooserItemSize, colorChooserItemSize));
			view.setColor(colorItems.get(position).color);
			return view; 
		}
		
		/**
		 * Fills its whole bounds with a rounded rectangle in the colour from setColor, then adds a
		 * translucent black outline for most colours.
		 */
		protected class RoundRectColorView extends ImageView{
			private int color;
			
			protected RoundRectColorView(Context context) {
				super(context);
			}
			
			@Override
			protected void onDraw(Canvas canvas) {
				Paint paint = new Paint();
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(color);
				paint.setAntiAlias(true);
				
				RectF rect = new RectF(0, 0, getWidth(), getHeight());
				canvas.drawRoundRect(rect, 5, 5, paint);
				
				// Compares the signed ARGB int with 0xFF000000. Opaque colours other than black
				// (up to white, -1) get the outline, as do values with alpha below 0x80; opaque
				// black and alphas 0x80 to 0xFE do not.
				if(color > -16777216){
					paint.setColor(0x77000000);
					paint.setStyle(Paint.Style.STROKE);
					rect = new RectF(0, 0, getWidth(), getHeight());
					canvas.drawRoundRect(rect, 5, 5, paint);
				}
			}
			/**
			 * Does not invalidate the view; getView sets the colour before the view is attached
			 * and drawn.
			 */
			protected void setColor(int color){
				this.color =color;
			}
		}
	}
	
	/**
	 * Tells the two buttons apart by tag: "AUTO" sends colour 1 with automatic true, "None" sends
	 * colour 0, and any other tag sends an Intent with no extras.
	 */
	protected class HdSpecialColorOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			Intent intent = new Intent();
			if (v.getTag().equals("AUTO")) {
				intent.putExtra("color", 1);
				intent.putExtra("automatic", true);
			} else if (v.getTag().equals("None")) {
				intent.putExtra("color", 0);
			}

			Activity activity = (Activity) HdStandardColorChooser.this
					.getContext();

			// If the context is not an ActionFrameWorkActivity, the click has no effect.
			if (activity != null && activity instanceof ActionFrameWorkActivity) {
				((ActionFrameWorkActivity) activity).changeColor(actionId, -1, intent);
			}
		}

	}


	/**
	 * Text button used for Auto and None. It acts as its own touch listener so the text colour
	 * follows the press state.
	 */
	protected class HdSpecialColorButton extends Button implements
			View.OnTouchListener {

		public int textNormalColor = 0xFF1F1E1E;
		public int textSelectedColor = 0xFFFFFFFF;

		// type 1: automatic, type 0: none
		public HdSpecialColorButton(Context context, int type, Drawable d) {
			super(context);
			Resources res = getResources();

			if (type == 1) {
				setText(res.getString(R.string.auto));
			} else if (type == 0) {
				setText(res.getString(R.string.none));
			}

			setBackgroundDrawable(d);
			setTextSize(uiSet.getItemTitleSize());

			// Before Honeycomb the resting text is pure black instead of the dark grey default.
			if (Build.VERSION_CODES.HONEYCOMB > Build.VERSION.SDK_INT) {
				textNormalColor = 0xFF000000;
				textSelectedColor = 0xFFFFFFFF;
			}

			setTextColor(textNormalColor);
			setPadding(0, 0, 0, 0);
		}

		/**
		 * DOWN and MOVE switch to the selected colour, and UP and CANCEL restore it. Returning
		 * false lets the button's normal handling run, so the click listener still fires.
		 */
		@Override
		public boolean onTouch(View v, MotionEvent e) {
			if (e.getAction() == MotionEvent.ACTION_DOWN
					|| e.getAction() == MotionEvent.ACTION_MOVE) {
				setTextColor(textSelectedColor);
			} else if (e.getAction() == MotionEvent.ACTION_UP
					|| e.getAction() == MotionEvent.ACTION_CANCEL) {
				setTextColor(textNormalColor);
			}
			return false;
		}
	}

	/**
	 * Created in initGridItem and read by HdGridOnItemClickListener to map a tapped position back
	 * to its ColorItem.
	 */
	protected HdGridAdapter hdGridAdapter;

	public HdStandardColorChooser(Context context, int uiType,
			boolean isAutomatic, boolean isNone) {
		super(context, uiType, isAutomatic, isNone);
	}

	public HdStandardColorChooser(Context context) {
		super(context);
	}

	@Override
	protected View getContentsView() {
		return this;
	}

	@Override
	protected void initGridItem(Context context) {

		int popupGridItemSize = uiSet.getColorChooserItemSize();
		int gridSpacing;
		// From Honeycomb on, the spacing is 8 raw pixels; on older versions it is 5 dip converted
		// to pixels.
		if (Build.VERSION_CODES.HONEYCOMB <= Build.VERSION.SDK_INT) {
			gridSpacing = 8;
		} else {
			gridSpacing = KPopupUtils.dipToPixel(context, 5);
		}
		hdGridAdapter = new HdGridAdapter(context);

		colorGridItems = new GridView(context);
		colorGridItems.setAdapter(hdGridAdapter);
		colorGridItems.setOnItemClickListener(new HdGridOnItemClickListener());
		// Passes sweeps over the grid to SweepableView's flipper touch handling.
		colorGridItems.setOnTouchListener(new SweepableView.FlipperOnTouchListener());
		colorGridItems.setPadding(0, 0, 0, 0);
		colorGridItems.setNumColumns(7);
		colorGridItems.setVerticalSpacing(gridSpacing);
		colorGridItems.setHorizontalSpacing(gridSpacing);
		colorGridItems.setGravity(Gravity.CENTER);
		
		// The selector is a rounded square of item size with 5-pixel corners, the same radius the
		// swatches use, filtered with opaque black in DST_OVER mode.
		float[] radii = {5,5,5,5,5,5,5,5};
		RectF rect = new RectF();
		RoundRectShape round = new RoundRectShape(radii, rect, radii);
		round.resize(popupGridItemSize, popupGridItemSize);
		ShapeDrawable bgDrawable = new ShapeDrawable(round);
		bgDrawable.setColorFilter(0xFF000000, PorterDuff.Mode.DST_OVER);
		colorGridItems.setSelector(bgDrawable);
		
		// Rows equal the item count divided by seven, rounded up. For example, 40 items give 5
		// full rows plus one partial row, so 6 rows, and the grid height becomes (item size +
		// spacing) * 6.
		int rowCount = (hdGridAdapter.getCount() / 7);
		if (hdGridAdapter.getCount() % 7 != 0) {
			rowCount++;
		}
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, (popupGridItemSize+gridSpacing) * rowCount);
		
		addView(colorGridItems, lp);
	}

	/**
	 * Adds the Auto button when mUseAutomatic is set and the None button when mUseNone is set. The
	 * centred row is added only if at least one of them is present.
	 */
	@Override
	protected void initSpecialColorItem(Context context) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		LinearLayout specialItems = new LinearLayout(context);
		specialItems.setOrientation(LinearLayout.HORIZONTAL);
		specialItems.setGravity(Gravity.CENTER);
		specialItems.setLayoutParams(lp);
		specialItems.setPadding(0, 0, 0, 15);
		Drawable d = context.getResources().getDrawable(
				R.drawable.hd_specialcolor);
		// Button size comes from the drawable's intrinsic size. Both buttons share these params,
		// with 7-pixel side margins.
		int width = d.getIntrinsicWidth();
		int height = d.getIntrinsicHeight();
		LinearLayout.LayoutParams btnLp = new LinearLayout.LayoutParams(width,
				height);
		btnLp.setMargins(7, 0, 7, 0);

		if (mUseAutomatic) {
			HdSpecialColorButton autoBtn = new HdSpecialColorButton(context,
					1, d);
			autoBtn.setOnClickListener(new HdSpecialColorOnClickListener());
			autoBtn.setOnTouchListener(autoBtn);
			autoBtn.setTag("AUTO");
			specialItems.addView(autoBtn, btnLp);
		}

		if (mUseNone) {
			Drawable d2 = context.getResources().getDrawable(
					R.drawable.hd_specialcolor);
			HdSpecialColorButton noneBtn = new HdSpecialColorButton(context,
					0, d2);
			noneBtn.setOnClickListener(new HdSpecialColorOnClickListener());
			noneBtn.setOnTouchListener(noneBtn);
			noneBtn.setTag("None");
			specialItems.addView(noneBtn, btnLp);
		}

		if (mUseAutomatic || mUseNone) {
			addView(specialItems);
		}
	}

	protected class HdGridOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			ColorItem colorItem = (ColorItem) hdGridAdapter.getItem(position);

			Intent intent = new Intent();
			intent.putExtra("color", colorItem.color);
			// A swatch value of 1 is also flagged automatic, matching the extras the Auto button
			// sends.
			if (colorItem.color == 0x1) {
				intent.putExtra("automatic", true);
			}
			Activity activity = (Activity) HdStandardColorChooser.this
					.getContext();

			if (activity != null && activity instanceof ActionFrameWorkActivity) {
				((ActionFrameWorkActivity) activity).changeColor(actionId, -1,
						intent);
			}
		}

	}
}
