/*
 * Builds a popup item with an optional title icon and caption, followed by TouchImageItem buttons,
 * one per PropertySet. The constructor loads colors, text size and popup width from the UI set
 * first. It then creates the title views, sums icon and text widths, and creates the buttons. With
 * more than six entries, the buttons go into two horizontal rows inside a vertical layout.
 * Otherwise they are collected in items, and addListItemsToButton chooses between one row and a
 * title row stacked over an item row, based on the width totals.
 */
package com.tf.thinkdroid.common.widget.actionitem;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.util.KPopupUtils;
import com.tf.thinkdroid.common.widget.ActionbarUISet;
import com.tf.thinkdroid.common.widget.PopupItemProperties.PropertySet;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * UI셋에 따라 좌,우의 아이콘과 영역과 유동적이게 중간에 여러개의 리스트 아이템을 추가할 수 있는 구조의 화면을 만들고 이를 아이템으로써 추가할 수 있도록 합니다.
 * 
 */
public class TouchListButton extends TouchItem {
	private TextView mTitleTextView;
	private ImageView mTitleImageView;
	/**
	 * Buttons in list order for the non-row path; it stays all null when rows are built.
	 */
	protected View[] items;
	protected int buttonWidth;
	protected int textWidth;
	/**
	 * Sum of the title icon and button widths plus their padding, compared against buttonWidth in
	 * addListItemsToButton.
	 */
	protected int iconsWidth;

	public TouchListButton(Context context, int actionId, Integer groupId,
			String btnName, Drawable drawable,
			final ArrayList<PropertySet> listItemList, int uiSet) {
		super(context, groupId, btnName);
		
		// Must run before the title views are built, because they read the colors and text size it
		// sets.
		setUISet(uiSet);
		LayoutParams lpImage = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lpImage.gravity = Gravity.CENTER;
		
		if (drawable != null) {
			mTitleImageView = new ImageView(context);
			mTitleImageView.setImageDrawable(drawable);
			mTitleImageView.setPadding(0, 0, mPadding_horizontal, 0);
			iconsWidth += drawable.getIntrinsicWidth() + mPadding_horizontal;
		}
		
		LayoutParams lpText = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		lpText.gravity = Gravity.CENTER;		
		
		if (btnName != null) {
			mTitleTextView = new TextView(context);
			mTitleTextView.setText(btnName);
			mTitleTextView.setTextColor(ENABLE_ITEM_TEXT_COLOR);
			mTitleTextView.setGravity(Gravity.CENTER_VERTICAL);
			mTitleTextView.setPadding(0, 0, mPadding_horizontal, 0);
			mTitleTextView.setTextSize(DEFAULT_ITEM_TEXT_SIZE);
			Paint paint = new Paint();
			
			// Measured with a new Paint at its default text size, not the size set on the
			// TextView.
			int nWidth = (int) paint.measureText(btnName);
			textWidth = nWidth + mPadding_horizontal;
		}
		
		
		int align = 4;
		int index = 0;
		int count = 0;
			
		LinearLayout relinear = null;
		// Above six entries, align is half the count rounded up: 7 entries give 3 + 1 = 4 buttons
		// in the first row.
		if(listItemList.size() > 6){
			align = (listItemList.size()/2) + (listItemList.size()%2);
			setOrientation(VERTICAL);
			relinear = new LinearLayout(context);
			relinear.setGravity(Gravity.LEFT);	
			// The first row is attached here, ahead of the title views that addListItemsToButton
			// adds later.
			this.addView(relinear);
		}
					
		// Sized to the full list; in row mode no button is stored in it.
		items = new View[listItemList.size()];
        final Iterator<PropertySet> iter = listItemList.iterator();
        while(iter.hasNext()) {
        	final PropertySet item = iter.next();
        	final int parentID = item.getParentActionID();
			final int actionID = item.getActionID();
			final Drawable icon = item.getIcon();
			final Integer groupID = item.getGroupID();
			final Object extraProp = item.getExtraProp();
			final boolean isSelectedItemVisible = item.isSelectedItemVisible();
			final String listItemName = item.getListItemName();
			
			TouchImageItem button = new TouchImageItem(context, parentID, extraProp, uiSet, listItemName, icon);
			// 2 dip of side padding per button, the same amount counted twice in iconsWidth below.
			button.setPadding(Math.round(dip2px(2)), 0, Math.round(dip2px(2)), 0);
			button.setId(actionID);
			
			// A String[] extra gets the font-size value background, and its width is counted
			// instead of the icon's.
			if(extraProp != null && extraProp instanceof String[]){
				Drawable d = context.getResources().getDrawable(R.drawable.btn_font_size_value);
				button.setBackgroundDrawable(d);
				
				iconsWidth += d.getIntrinsicWidth() + Math.round(dip2px(2)) * 2;
			} else if (icon != null) {
				iconsWidth += icon.getIntrinsicWidth() + Math.round(dip2px(2)) * 2;
			}
			
			if (groupID != null)
				button.setGroup(groupID);
			if (icon != null)
				button.setIcon(icon);
			
			button.setGravity(Gravity.CENTER);			
			button.setLayoutParams(lpImage);
			
			if(!isSelectedItemVisible)
				button.setVisibility(View.GONE);				

			// With neither title icon nor caption, the whole item is centered.
			if(drawable == null && btnName == null){				
				setGravity(Gravity.CENTER);
			}
			
			index++;	
			View dummy = createDummy(context);
			// index - 1 is the zero-based position: with align 4, positions 0 to 3 fill the first
			// row.
			if(relinear != null && (index - 1) < align){				
				relinear.addView(button);
				relinear.addView(dummy);
			} else if(relinear != null && (index - 1) >= align) {
				relinear = new LinearLayout(context);
				relinear.setPadding(0, mPadding_horizontal, 0, 0);
				relinear.setGravity(Gravity.LEFT);	
				relinear.addView(button);
				relinear.addView(dummy);
				align = align + align;
			} else{			
				// count tracks index here, because every entry is stored when no rows are used.
				items[count] = button;
				count++;
			}
        }

		// Passes the last row, or null when no rows were built.
		addListItemsToButton(relinear, items, context, listItemList.size());
	}

	/**
	 * With a row view v, adds the title views and then v. Otherwise it compares the free width
	 * against the caption: with buttonWidth 300 and iconsWidth 120, 300 - 120 - 85 = 95, so a
	 * textWidth of 100 stacks the title above a left-aligned item row. Wider free space keeps the
	 * title and the items in this horizontal layout.
	 */
	protected void addListItemsToButton(View v, View[] items, Context context, int lastIndex) {	
		LayoutParams lpImage = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lpImage.gravity = Gravity.CENTER;
		
		LayoutParams lpText = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		lpText.gravity = Gravity.CENTER;
		
		if(v != null){
			if(mTitleImageView != null)
				addView(mTitleImageView, lpImage);
			if(mTitleTextView != null)
				addView(mTitleTextView, lpText);
			addView(v);			
		} else {
			if((buttonWidth - iconsWidth - 85) <= textWidth && (mTitleImageView != null || mTitleTextView != null)){				
				setOrientation(VERTICAL);
				
				LinearLayout titleLayout = new LinearLayout(context);
				LinearLayout itemsLayout = new LinearLayout(context);
				
				titleLayout.setOrientation(HORIZONTAL);
				itemsLayout.setOrientation(HORIZONTAL);
				
				itemsLayout.setGravity(Gravity.LEFT);
				
				if(mTitleImageView != null)
					titleLayout.addView(mTitleImageView, lpImage);
				if(mTitleTextView != null)
					titleLayout.addView(mTitleTextView, lpText);
										
				int i = 0;
				
				for(i = 0; i < items.length; i++){					
					View dummy = createDummy(context);
					// Button padding is cleared in the stacked layout, and each button is followed
					// by a spacer.
					items[i].setPadding(0, 0, 0, 0);
					itemsLayout.addView(items[i]);
					itemsLayout.addView(dummy);
				}
					
				addView(titleLayout);
				addView(itemsLayout);
			} else {
				if(mTitleImageView != null)
					addView(mTitleImageView, lpImage);
				if(mTitleTextView != null)
					addView(mTitleTextView, lpText);
					
				for (int i = 0; i < items.length; i++) {
					View dummy = createDummy(context);		
					addView(items[i]);
					// lastIndex is the list size, so no spacer follows the last button.
					if(i != lastIndex-1)
						addView(dummy);
				}
			}
		}
	}
	
	/**
	 * Spacer placed between buttons, with wrap-content width and full parent height.
	 */
	protected View createDummy(Context context){
		DUMMY dummy = new DUMMY(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
		dummy.setLayoutParams(lp);
		
		return dummy;
	}
	
	
	
	@Override
	protected Drawable createHideBackgroundDrawable() {
		return null;
	}
	
	/**
	 * Null highlight, so setSelected posts a null background for both states.
	 */
	@Override
	protected Drawable createSelectedBackgroundDrawable(boolean inHoneycomb) {
		return null;
	}
	
	@Override
	public Object getSelected() {
		return null;
	}

	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (enabled) {
			if (mTitleTextView != null)
				mTitleTextView.setTextColor(ENABLE_ITEM_TEXT_COLOR);
			
			if (mTitleImageView != null) {
				mTitleImageView.clearColorFilter();
				mTitleImageView.setAlpha(255);
			}
			
		} else {
			if (mTitleTextView != null)
				mTitleTextView.setTextColor(DISABLE_ITEM_TEXT_COLOR);
			
			if (mTitleImageView != null) {
				mTitleImageView.setColorFilter(DISABLE_COLOR_FILTER);
				// Alpha 128 halves the title icon's opacity on top of the multiply filter.
				mTitleImageView.setAlpha(128);
			}
			
		}
		final int length = items.length;
		for (int i = 0; i < length; i++) {
			// items stays empty when the list items are laid out in rows
			if (items[i] != null)
				items[i].setEnabled(enabled);
		}
	}
	
	static class DUMMY extends View{
		private int MIN_WIDTH = 0;
		public DUMMY(Context context) {
			super(context);
			MIN_WIDTH = KPopupUtils.dipToPixel(context, 7);
		}
		/**
		 * Raises the width measure spec value to at least MIN_WIDTH, 7 dip in pixels, before the
		 * default measuring.
		 */
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			if(widthMeasureSpec < MIN_WIDTH)
				widthMeasureSpec = MIN_WIDTH;
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
	
	@Override
	public void setSelected(Object obj) {
	}
	
	@Override
	public void setUISet(int uiSet) {
		// The popup width stored here drives the layout choice in addListItemsToButton.
		ActionbarUISet set = ActionbarUISet.getActionbarUISet(getContext(), uiSet);

		ENABLE_ITEM_TEXT_COLOR = set.getEnableTextColor();
		DISABLE_ITEM_TEXT_COLOR = set.getDisableTextColor();
		DEFAULT_ITEM_TEXT_SIZE = set.getItemTitleSize();
		buttonWidth = set.getKPopupWidth();
	}
}
