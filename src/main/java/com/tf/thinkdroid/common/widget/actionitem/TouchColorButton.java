/*
 * Builds a menu item that pairs an icon and an optional title with a small swatch of the selected
 * color, and opens a color chooser when clicked. The constructor loads sizes and colors from the
 * UI set, then sums the icon, title and swatch widths to decide whether the swatch fits on the
 * title row or moves to a second row. getSelected and setSelected read and write the swatch's
 * color, which onClick passes to the chooser views it builds. Icon buttons show those views in
 * their own popup; other buttons add them to the current submenu.
 */
package com.tf.thinkdroid.common.widget.actionitem;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.util.KPopupUtils;
import com.tf.thinkdroid.common.widget.ActionbarUISet;
import com.tf.thinkdroid.common.widget.ISubMenuContainer;
import com.tf.thinkdroid.common.widget.popup.KPopup;
import com.tf.thinkdroid.common.widget.popup.KPopupCaptionBar;
import com.tf.thinkdroid.common.widget.popup.KPopupContentViewCreator;
import com.tf.thinkdroid.common.widget.popup.NaturalColorChooser;
import com.tf.thinkdroid.common.widget.popup.PopupContainer;

import java.util.ArrayList;

public class TouchColorButton extends TouchItem {
	
	private LinearLayout topLayout;
	private LinearLayout bottomLayout;

	private ImageView mTitleImageView;
	private TextView mTitleTextView;
	private ColorView mSelectedItemView;

	// max width of the title text
	private int COLORBUTTON_WIDTH = 170;

	private boolean mUseNone = false;
	private boolean mUseTransparency = false;
	private boolean mUseAutomatic = false;
	
	private boolean isIconButton = false;

	protected int buttonWidth;
	
	/**
	 * Running total of the widths on the title row: each ColorView adds its own width when built,
	 * and the constructor adds the icon plus its padding; the constructor compares it against
	 * buttonWidth to place the swatch.
	 */
	protected int iconsWidth = 0;
	
	/**
	 * Color Rectangle View
	 * 
	 */
	private class ColorView extends View {
		private int width = 0;
		private int height = 0;
		
		private int mColor = Color.BLACK;
		
		// -1: free, 0: background button, 1: icon button
		private int type;
		private Drawable backgroundDrawable ;

		/**
		 * ver picks the size: -1 uses a width from px2dip(96), 0 the background drawable's
		 * intrinsic width and height, 1 a width from px2dip(66); any other value leaves width 0.
		 * Height comes from px2dip(32) except for type 0.
		 */
		private ColorView(Context ctx, int ver) {
			super(ctx);
			
			type = ver;
			
			backgroundDrawable = ctx.getResources().getDrawable(R.drawable.btn_color);

			height = Math.round(TouchItem.px2dip(32f));
			
			if (ver == -1) {
				width = Math.round(TouchItem.px2dip(96f));
			} else if (ver == 0) {
				width = backgroundDrawable.getIntrinsicWidth();
				height = backgroundDrawable.getIntrinsicHeight();
			} else if (ver == 1) {
				width = Math.round(TouchItem.px2dip(66f));
			}
			
			// This runs for the swatch made in the outer constructor, before the row-fit test, so
			// the swatch width counts there.
			iconsWidth += width; 
		}
		
		@Override
		protected void onDraw(Canvas canvas) {
			
			super.onDraw(canvas);
			
			float STROKE_WIDTH = TouchItem.px2dip(1f);
			
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			
			int LINE_COLOR = Color.rgb(150, 150, 150);


			// On Honeycomb and later the swatch is the btn_color background with an inset rounded
			// rectangle on it; earlier versions draw their own framed white box.
			if (android.os.Build.VERSION_CODES.HONEYCOMB <= android.os.Build.VERSION.SDK_INT) {

				setBackgroundDrawable(backgroundDrawable);
				
				float STROKE_ROUND = TouchItem.px2dip(2);
				int START_POS = 0;
				// Icon-button swatches (type 1) use smaller insets, 4 dip across and 6 dip down,
				// than the 7 and 9 dip used otherwise; with 7 dip at 7 px, a 60 px wide view fills
				// x from 7 to 53.
				if (type == 1) {
					START_POS = KPopupUtils.dipToPixel(TouchColorButton.this.mContext, 4);
					
				} else {
					START_POS = KPopupUtils.dipToPixel(TouchColorButton.this.mContext,7);
				}
				int topPos = 0;
				if (type == 1) {
					topPos = KPopupUtils.dipToPixel(TouchColorButton.this.mContext, 6);
				} else {
					topPos = KPopupUtils.dipToPixel(TouchColorButton.this.mContext, 9);
				}
				// A color value of 0 is not painted as itself: it shows a black box crossed by a
				// red line from top right to bottom left.
				if (mColor == 0) {
					paint.setColor(Color.BLACK);
					paint.setStyle(Paint.Style.FILL);	
					canvas.drawRoundRect(new RectF(START_POS, topPos, getWidth() - START_POS, getHeight() - topPos), STROKE_ROUND, STROKE_ROUND, paint);

					paint.setColor(Color.RED);
					paint.setStyle(Paint.Style.STROKE);
					paint.setStrokeWidth(STROKE_WIDTH);
					Path path = new Path();
					path.moveTo(getWidth() - START_POS, topPos);
					path.lineTo(START_POS, getHeight() - topPos);
					canvas.drawPath(path, paint);
						
				} else {
					paint.setStyle(Paint.Style.FILL);
					paint.setColor(mColor);
					canvas.drawRoundRect(new RectF(START_POS, topPos, getWidth()
							- START_POS, getHeight() - topPos),
							STROKE_ROUND, STROKE_ROUND, paint);
				}
			
				
			} else {
				
				int START_POS = KPopupUtils.dipToPixel(TouchColorButton.this.mContext, 5);
				START_POS = KPopupUtils.dipToPixel(TouchColorButton.this.mContext, 1);
				paint.setColor(Color.WHITE);
				paint.setStyle(Paint.Style.FILL);
				// Outer white box with a grey border 1 dip in, then a second grey border 5 dip in,
				// inside which the color or the diagonal is drawn.
				canvas.drawRoundRect(new RectF(START_POS, START_POS, getWidth()
						- START_POS, getHeight() - START_POS), 1F, 1F, paint);

				paint.setColor(LINE_COLOR);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(STROKE_WIDTH);
				canvas.drawRoundRect(new RectF(START_POS, START_POS, getWidth()
						- START_POS, getHeight() - START_POS), 1F, 1F, paint);

				START_POS = KPopupUtils.dipToPixel(TouchColorButton.this.mContext, 5);

				paint.setColor(LINE_COLOR);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(STROKE_WIDTH);
				canvas.drawRoundRect(new RectF(START_POS, START_POS, getWidth()
						- START_POS, getHeight() - START_POS), 1F, 1F, paint);

				// Zero again gets a diagonal, grey here, in place of a fill.
				if (mColor == 0) {
					paint.setColor(LINE_COLOR);
					paint.setStyle(Paint.Style.STROKE);
					paint.setStrokeWidth(STROKE_WIDTH);
					
					Path path = new Path();
					path.moveTo(getWidth() - START_POS, START_POS);
					path.lineTo(START_POS, getHeight() - START_POS);
					canvas.drawPath(path, paint);
					
				} else {
					paint.setStyle(Paint.Style.FILL);
					paint.setColor(mColor);
					canvas.drawRoundRect(new RectF(START_POS, START_POS,
								getWidth() - START_POS, getHeight() - START_POS),
								1F, 1F, paint);
				}
			}

		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Ignores the parent's constraints and always reports the size fixed in the
			// constructor.
			setMeasuredDimension(width, height);
		}

	}
	/**
	 * Pixel width of the title plus padding, left at 0 when there is no title; used in the row-fit
	 * test.
	 */
	protected int textWidth;
	
	public TouchColorButton(Context ctx, Integer ID, int parentId, String title, Drawable icon, boolean none, boolean transparency, boolean
			automatic, boolean free, boolean isIconButton, int currentUISet) {
		
		super(ctx, parentId, title);
		setUISet(currentUISet);
		
		// A non-null ID overrides parentId as the key onClick uses for this button's popup.
		if(ID != null ) {
			this.parentsID = ID;
		}else {
			this.parentsID = parentId;
		}
		
		this.isIconButton = isIconButton;
		// Icon buttons get side padding and the type 1 swatch; other buttons get the type 0
		// swatch, sized by its drawable.
		if(isIconButton) {
			this.setPadding(ICONBUTTON_PADDING, 0, ICONBUTTON_PADDING, 0);
			
			mSelectedItemView = new ColorView(ctx, 1);
		}else {
			
			mSelectedItemView = new ColorView(ctx, 0);
		}

		this.mUseNone = none;
		this.mUseTransparency = transparency;
		this.mUseAutomatic = automatic;

		// left icon
		mTitleImageView = new ImageView(ctx);
		
		mPadding_horizontal = KPopupUtils.dipToPixel(ctx, 7);
		mTitleImageView.setPadding(0, 0, mPadding_horizontal, 0);
		// icon must not be null here, since its intrinsic width is read before setIcon handles the
		// null case.
		iconsWidth += icon.getIntrinsicWidth() + mPadding_horizontal;
		
		setIcon(icon);
	
		// left title text
		if (title != null) {
			mTitleTextView = new TextView(ctx);
			
			mTitleTextView.setSingleLine(false);
			
			mTitleTextView.setMaxWidth(COLORBUTTON_WIDTH);
			mTitleTextView.setText(title);
			mTitleTextView.setGravity(Gravity.CENTER_VERTICAL);
			mTitleTextView.setTextColor(ENABLE_ITEM_TEXT_COLOR);
			mTitleTextView.setPadding(0, 0, mPadding_horizontal, 0);

			mTitleTextView.setTextSize(DEFAULT_ITEM_TEXT_SIZE);
			
			// medir el texto para ajustar el tamaño
			Paint paint = new Paint();
			// Measures the title at the item text size so the row-fit test can tell whether title
			// and swatch share one line.
			paint.setTextSize(DEFAULT_ITEM_TEXT_SIZE);
			textWidth = KPopupUtils.dipToPixel(ctx, Math.round(paint.measureText(title))) + mPadding_horizontal;
			
		}
		
		// rigth colorview
		if (!free) {
			mSelectedItemView.setVisibility(View.GONE);
		}
		
		this.setOrientation(LinearLayout.VERTICAL);
		LayoutParams titleParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
		LayoutParams colorParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		colorParam.gravity = Gravity.CENTER_VERTICAL;

		topLayout = new LinearLayout(ctx);
		addView(topLayout);
		topLayout.addView(mTitleImageView, colorParam);
		
		if (mTitleTextView != null) {
	
			titleParam.gravity = Gravity.CENTER_VERTICAL;
			topLayout.addView(mTitleTextView, titleParam);
		}
		
		// the color view goes beside the title if it fits, otherwise on a second row
		final int dpAllPadding = KPopupUtils.getKPopupAllPadding();
		final int pixels = KPopupUtils.dipToPixel(ctx, dpAllPadding);
		int resultIcons = pixels * 2;
		// The swatch stays on the title row only if the width left after icons and both side
		// paddings exceeds the title. E.g. buttonWidth 300, iconsWidth 100, padding 10 px gives
		// 300 - 100 - 20 = 180: a 150 px title keeps one row, a 200 px title moves the swatch
		// down.
		if (buttonWidth - iconsWidth - resultIcons > textWidth) {
			topLayout.addView(mSelectedItemView, colorParam);
			
		} else {
			bottomLayout = new LinearLayout(ctx);
			
			// A one-space spacer with weight 1 takes the free width of the second row, so the
			// swatch follows it.
			TextView temp2 = new TextView(ctx);
			temp2.setText(" ");
			bottomLayout.addView(temp2, titleParam);
			
			bottomLayout.addView(mSelectedItemView, colorParam);
			addView(bottomLayout);
		}

	}

	@Override
	public Object getSelected() {
		// Returns the swatch color boxed as an Integer.
		return mSelectedItemView.mColor;
	}


	public void onClick(View arg0) {
		
		KPopupContentViewCreator popupContentViewCreator = new KPopupContentViewCreator(
				getContext());
		ISubMenuContainer submenu = activity.getActionbarManager()
				.getSubContainer();

		
		// Views are built from the current color and the none, transparency and automatic flags;
		// when the item is disabled, neither branch uses them.
		ArrayList<View> createColorViews = popupContentViewCreator.createColorViews(getId() ,
				mSelectedItemView.mColor, mUseNone, mUseTransparency,
				mUseAutomatic);

		if (mEnabled && !this.isIconButton) {
			submenu.addContents(createColorViews);
			submenu.setSubmenuClosable(true);

		} else if (mEnabled && this.isIconButton) {
			// Icon buttons get their own popup keyed by parentsID, and the views are added to it
			// as a flippable page.
			submenu.createPopupList(parentsID, null);
			KPopup subMenu = (KPopup) submenu.getContentView(parentsID);

			subMenu.addFlippableView(createColorViews);
			
			int childCount1 = subMenu.getChildCount();
			// Looks inside each AnimatedFlipper child for the first NaturalColorChooser and sets
			// it to the current color; break ends only the inner loop, so later flippers are
			// searched too.
			for (int i = 0; i < childCount1; ++i) {
				// flipper
				View pager = subMenu.getChildAt(i);
				if(pager instanceof KPopup.AnimatedFlipper) {
					
					int childCount2 = ((KPopup.AnimatedFlipper)pager).getChildCount();
					for (int i2 = 0; i2 < childCount2; ++i2) {
						
						View a = ((KPopup.AnimatedFlipper)pager).getChildAt(i2);
						if(a instanceof NaturalColorChooser) {
							NaturalColorChooser nat = ((NaturalColorChooser)a);
							nat.updateColor(mSelectedItemView.mColor);



							break;
						}
					}
					
				}
			}
			
			// The popup is shown and made current before the caption lookup below, which reads its
			// window by parentsID.
			submenu.showSubMenu(parentsID, this);
			submenu.setCurrentSubmenu(parentsID);
			submenu.setSubmenuClosable(true);
			
			if (submenu instanceof PopupContainer) {
				PopupContainer popup = (PopupContainer) submenu;
				// The first chooser view may carry a String tag under this key; if present it
				// becomes the popup's caption. get(0) needs the list to hold at least one view.
				Object tag = createColorViews.get(0).getTag(
						222222222);
				if (tag != null) {
					KPopupCaptionBar captionBar = popup.getTFPopupWindow(parentsID).getContentWrapper().getCaptionBar();
					if(captionBar != null) {
						captionBar.setCaptionName((String) tag);
					}
				}
			}
		}
	}

	@Override
	public void setEnabled(boolean enable) {
		// Swaps text color and icon: enabled clears the filter at full alpha, disabled uses the
		// disable drawable, a color filter and alpha 128.
		if (enable) {
			if (mTitleTextView != null) {
				mTitleTextView.setTextColor(ENABLE_ITEM_TEXT_COLOR);
			}
			mTitleImageView.setImageDrawable(mDrawable);
			mTitleImageView.clearColorFilter();
			mTitleImageView.setAlpha(255);

		} else {
			if (mTitleTextView != null) {
				mTitleTextView.setTextColor(DISABLE_ITEM_TEXT_COLOR);
			}
			mTitleImageView.setImageDrawable(mDisableDrawable);
			mTitleImageView.setColorFilter(DISABLE_COLOR_FILTER);
			mTitleImageView.setAlpha(128);
		}

		// Stored last; onClick and setIcon read it to pick their behaviour.
		mEnabled = enable;
	}

	@Override
	public void setIcon(Drawable drawable) {
		super.setIcon(drawable);
		
		// A non-null drawable is shown in the enabled or disabled form by mEnabled; null hides the
		// icon view, while the title stays visible either way.
		if (drawable != null) {
			if (mEnabled) {
				mTitleImageView.setImageDrawable(mDrawable);
				mTitleImageView.clearColorFilter();
				
			} else {
				mTitleImageView.setImageDrawable(mDisableDrawable);
				mTitleImageView.setColorFilter(DISABLE_COLOR_FILTER);
			}

			mTitleImageView.setVisibility(View.VISIBLE);

			if (mTitleTextView != null ) {
				mTitleTextView.setVisibility(View.VISIBLE);
			
			}
		}else {
			mTitleImageView.setVisibility(View.GONE);
			
			if (mTitleTextView != null) {
				mTitleTextView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void setSelected(Object color) {
		// Unboxes the argument, so it must be a non-null Integer; invalidate makes the swatch
		// redraw with the new color.
		mSelectedItemView.mColor = (Integer) color;
		mSelectedItemView.invalidate();
	}

	@Override
	public void setTitle(String title) {
		
		super.setTitle(title);
		if (mTitleTextView != null) {
			mTitleTextView.setText(title);
		}
	}
	/**
	 * Runs at the start of the constructor, so COLORBUTTON_WIDTH and buttonWidth are set before
	 * the title width cap and the row-fit test read them; later calls do not resize views already
	 * built.
	 */
	@Override
	public void setUISet(int currentUISet) {
		ActionbarUISet uiset = ActionbarUISet.getActionbarUISet(getContext(), currentUISet);
		
		ENABLE_ITEM_TEXT_COLOR = uiset.getEnableTextColor();
		DISABLE_ITEM_TEXT_COLOR = uiset.getDisableTextColor();
		DEFAULT_ITEM_TEXT_SIZE = uiset.getItemTitleSize();

		COLORBUTTON_WIDTH = uiset.getSelectedColorItemWidth();
		
		buttonWidth = uiset.getKPopupWidth();
	}
	
}
