/*
 * Lays out a horizontal action bar with a fixed height and background taken from resources. Items
 * added through addActionItem or the one-argument addView get layout params that center them
 * vertically. The nested Button, ImageButton, Image and Label classes are styled views that return
 * themselves as their ActionBarItem view. Empty views act as spacers, either flexible with weight
 * 1 or a fixed width in dip. Inside this class the name Separator refers to the nested
 * TFActionBar.Separator, not the package-level class.
 */
package com.tf.thinkdroid.common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tf.thinkdroid.common.util.KPopupUtils;

public class TFActionBar extends LinearLayout {

	interface ActionBarItem {

		public abstract View getItemView();

	}

	private Context mContext;

	/**
	 * Without params, the view gets wrap/wrap LinearLayout params with CENTER_VERTICAL. With
	 * existing LinearLayout params, CENTER_VERTICAL is OR-ed in and any horizontal gravity is
	 * kept. Params of any other type are returned unchanged.
	 */
	private ViewGroup.LayoutParams getItemLayoutParams(View v) {

		ViewGroup.LayoutParams vlp = v.getLayoutParams();
		if (vlp == null) {
			vlp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			((LinearLayout.LayoutParams) vlp).gravity = Gravity.CENTER_VERTICAL;
		}
		else if (vlp instanceof android.widget.LinearLayout.LayoutParams) {
			((LinearLayout.LayoutParams) vlp).gravity |= Gravity.CENTER_VERTICAL;
		}
		return vlp;

	}

	public TFActionBar(Context context) {

		super(context);
		init();

	}

	public TFActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {

		mContext = this.getContext();
		// The height comes from the actionbar_height dimension, already converted to pixels.
		int height = mContext.getResources().getDimensionPixelSize(com.tf.thinkdroid.common.R.dimen.actionbar_height);
		this.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, height));
		this.setGravity(Gravity.CENTER_VERTICAL);
		this.setPadding(0, 0, 0, 0);
		this.setBackgroundDrawable(mContext.getResources().getDrawable(com.tf.thinkdroid.common.R.drawable.actionbar));

	}

	public void addActionItem(ActionBarItem item) {

		View v = item.getItemView();
		this.addView(v, getItemLayoutParams(v));

	}

	public View createSeparator() {

		// Returns the nested two-line Separator without adding it to the bar.
		return new Separator(mContext);

	}

	public void addPadding() {

		LinearLayout.LayoutParams _layout = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// Weight 1 makes this empty view take up the leftover width, so items added after it are
		// pushed toward the far end.
		_layout.weight = 1f;
		this.addView(new View(this.getContext()), _layout);

	}

	public void addPadding(int dip) {

		// The dip value is converted to pixels through KPopupUtils.dipToPixel.
		LinearLayout.LayoutParams _layout = new LinearLayout.LayoutParams(KPopupUtils.dipToPixel(mContext, dip), LayoutParams.WRAP_CONTENT);
		this.addView(new View(this.getContext()), _layout);

	}

	public void addSeparator() {

		this.addView(new Separator(mContext));

	}

	/**
	 * Every single-argument addView goes through getItemLayoutParams, including addSeparator,
	 * whose separator keeps its own 2-pixel params and gains vertical centering. The padding
	 * methods call the two-argument addView and keep their params as given.
	 */
	@Override
	public void addView(View child) {
		this.addView(child, getItemLayoutParams(child));
	}

	public static class Button extends android.widget.Button implements ActionBarItem {

		public Button(Context context) {
			super(context);
			init();
		}

		private void init() {

			Resources r = this.getContext().getResources();
			this.setBackgroundDrawable(r.getDrawable(com.tf.thinkdroid.common.R.drawable.actionbutton));
			this.setTextColor(r.getColor(com.tf.thinkdroid.common.R.color.actionbar_label_color));
			// setTextSize(float) treats the integer resource as a size in sp.
			this.setTextSize(r.getInteger(com.tf.thinkdroid.common.R.integer.actionbar_itemlabel_textsize));

		}

		@Override
		public View getItemView() {
			return this;
		}

		@Override
		public void onDraw(Canvas canvas) {

			super.onDraw(canvas);
		}

	};

	public static class ImageButton extends android.widget.ImageButton implements ActionBarItem {

		public ImageButton(Context context) {
			super(context);
			init();
		}

		public ImageButton(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			init();
		}

		public ImageButton(Context context, AttributeSet attrs) {
			super(context, attrs);
			init();
		}

		private void init() {

			this.setBackgroundDrawable(this.getContext().getResources().getDrawable(com.tf.thinkdroid.common.R.drawable.actionimagebutton));

		}

		@Override
		public View getItemView() {
			return this;
		}

		/**
		 * Returning false tells the framework that this view does not apply the alpha itself.
		 */
		@Override
		protected boolean onSetAlpha(int alpha) {

			return false;
		}

	};

	public static class Image extends ImageView implements ActionBarItem {

		public Image(Context context) {
			super(context);
			init();
		}

		public Image(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			init();
		}

		public Image(Context context, AttributeSet attrs) {
			super(context, attrs);
			init();
		}

		private void init() {
		}

		@Override
		public View getItemView() {
			return this;
		}

	};

	public static class Label extends TextView implements ActionBarItem {

		public Label(Context context) {
			super(context);
			init();
		}

		public Label(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			init();
		}

		public Label(Context context, AttributeSet attrs) {
			super(context, attrs);
			init();
		}

		private void init() {
			this.setTextColor(this.getContext().getResources().getColor(com.tf.thinkdroid.common.R.color.actionbar_label_color));
			this.setTextSize(this.getContext().getResources().getInteger(com.tf.thinkdroid.common.R.integer.actionbar_itemlabel_textsize));
			this.setPadding(5, 0, 5, 0);
		}

		@Override
		public View getItemView() {
			return this;
		}
	};

	/**
	 * A 2-pixel-wide divider that draws two one-pixel vertical lines in different translucent
	 * colors, at x=1 and at x=0, over its full height.
	 */
	public static class Separator extends View {

		/**
		 * Reused on every draw, with the color set again before each line.
		 */
		private Paint mPaint = new Paint();

		public Separator(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			init(context);
		}

		public Separator(Context context, AttributeSet attrs) {
			super(context, attrs);
			init(context);
		}

		public Separator(Context context) {
			super(context);
			init(context);
		}

		private void init(Context context) {
			this.setLayoutParams(new LayoutParams(2, LayoutParams.FILL_PARENT));
		}

		@Override
		public void onDraw(Canvas canvas) {
			Paint paint = this.mPaint;
			int h = this.getHeight();
			paint.setColor(0x33ffffff);
			canvas.drawLine(1, 0, 1, h, paint);
			paint.setColor(0x33000000);
			canvas.drawLine(0, 0, 0, h, paint);
		}
	};
}
