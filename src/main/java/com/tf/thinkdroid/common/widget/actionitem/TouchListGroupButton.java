/*
 * Builds a popup item with an optional title icon and caption, followed by a segmented group of
 * TouchImageItem buttons, one per PropertySet. Style values come from the UI set before the title
 * views are created. The whole list is checked for font-size entries before any button is made,
 * since that flag picks the segment backgrounds. Widths of the title icon and of counted
 * backgrounds are summed into iconsWidth. If the popup width minus icons and margins still exceeds
 * the caption width, everything goes in one row; otherwise the title sits above a right-aligned
 * row of buttons.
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
public class TouchListGroupButton extends TouchItem {
	protected TextView mTitleTextView;
	protected ImageView mTitleImageView;
	protected View[] items;
	protected int buttonWidth;
	protected int textWidth;
	protected int iconsWidth = 0;
	protected float scaleWidth;
	
	/**
	 * Set by checkFontSizeView when any entry carries a String[] extra.
	 */
	protected boolean isFontSizeView = false;

	public TouchListGroupButton(Context context, int actionId, Integer groupId,
			String btnName, Drawable drawable,
			final ArrayList<PropertySet> listItemList, int uiSet) {
		// Defaults to showing the placeholder caption when no title is given.
		this(context, actionId, groupId, btnName, drawable, listItemList, uiSet, true);
	}
	
	public TouchListGroupButton(Context context, int actionId, Integer groupId,
			String btnName, Drawable drawable, 
			final ArrayList<PropertySet> listItemList, int uiSet, boolean isShowTabBG) {
		super(context, groupId, btnName);
		
		setUISet(uiSet);
		LayoutParams lp = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		
		if (drawable != null) {
			mTitleImageView = new ImageView(context);
			mTitleImageView.setImageDrawable(drawable);
			mTitleImageView.setPadding(0, 0, mPadding_horizontal, 0);
			iconsWidth += drawable.getIntrinsicWidth() + mPadding_horizontal;
		}

		LayoutParams lp2 = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		lp2.gravity = Gravity.CENTER;		
		
		String caption;
		if (btnName != null) {
			mTitleTextView = new TextView(context);
			mTitleTextView.setText(btnName);
			mTitleTextView.setTextColor(ENABLE_ITEM_TEXT_COLOR);
			mTitleTextView.setGravity(Gravity.CENTER_VERTICAL);
			mTitleTextView.setPadding(0, 0, mPadding_horizontal, 0);
			mTitleTextView.setTextSize(DEFAULT_ITEM_TEXT_SIZE);
			Paint paint = new Paint();
			// Measured at the configured text size; the result goes through KPopupUtils.dipToPixel
			// before the padding is added.
			paint.setTextSize(DEFAULT_ITEM_TEXT_SIZE);
			
			int nWidth = Math.round(paint.measureText(btnName));
			int nDipWidth = KPopupUtils.dipToPixel(context, nWidth);
			textWidth = nDipWidth + mPadding_horizontal;
			caption = btnName;
		} else if(isShowTabBG){
			mTitleTextView = new TextView(context);
			mTitleTextView.setText(" ");
			mTitleTextView.setTextSize(DEFAULT_ITEM_TEXT_SIZE);
			caption = " ";
		} else {
			// caption stays null here, which left-aligns the item inside the loop.
			caption = btnName;
		}
					
		// Must run before the loop, because every button's background depends on the flag for the
		// whole list.
		checkFontSizeView(listItemList);  
		items = new View[listItemList.size()];
        final Iterator<PropertySet> iter = listItemList.iterator();
		for (int i = 0; iter.hasNext(); i++) {
			final PropertySet item = iter.next();
			final int parentID = item.getParentActionID();
			final int actionID = item.getActionID();
			final Drawable icon = item.getIcon();
			final Integer groupID = item.getGroupID();
			final Object extraProp = item.getExtraProp();
			final boolean isSelectedItemVisible = item.isSelectedItemVisible();

			// Created through the overridable factory.
			TouchImageItem button = getTouchImageItem(context, parentID, extraProp, uiSet, actionID);
			button.setPadding(0, 0, 0, 0);
			button.setId(actionID);
			
			if (groupID != null)
				button.setGroup(groupID);
			
			if(extraProp != null){
				// Font-size value entries get the size background and show the caption.
				if(extraProp instanceof String[]){
					Drawable d = getSuitableSizeBackground(context);
					button.setBackgroundDrawable(d);
					button.setSizeViewCaption(caption);
					iconsWidth += d.getIntrinsicWidth();
				}			
			} 
			
			if (icon != null) {
				button.setIcon(icon);
				if(!isFontSizeView){
					// Normal groups use left, center and right segments, and a single-entry list
					// gets none.
					Drawable d = getSuitableBackground(listItemList.size(), i);
					if(d != null){
						button.setBackground(d);
					}
				} else {
					// Font-size groups decorate only the ends: with 3 entries, positions 0 and 2
					// get backgrounds and position 1 gets none. Only those widths are counted.
					Drawable d2 = getSuitableFontBackground(listItemList.size(), i);
					
					if(d2 != null){
						button.setBackground(d2);
						iconsWidth += d2.getIntrinsicWidth();
					}
				}
			}	
			
			button.setGravity(Gravity.CENTER);
			button.setLayoutParams(lp);
			
			if(!isSelectedItemVisible){
				button.setVisibility(View.GONE);
			}				

			// True only when btnName is null and no placeholder was made.
			if(drawable == null && caption == null){
				setGravity(Gravity.LEFT);
			}
			
			items[i] = button;
		}
		
		// The popup padding in pixels, counted on both sides.
		int margin = KPopupUtils.dipToPixel(context, KPopupUtils.getKPopupAllPadding()) * 2;
		// Example: width 400, icons 200 and margin 40 leave 160, so a caption narrower than 160
		// fits on one row.
		if((buttonWidth - iconsWidth - margin) > textWidth){
			if(mTitleImageView != null)
				addView(mTitleImageView, lp);
			if(mTitleTextView != null)
				addView(mTitleTextView, lp2);
			
			for (int i = 0; i < items.length; i++) {
				addView(items[i]);				
			}
		} else{
			setOrientation(VERTICAL);
			
			LinearLayout titleLayout = new LinearLayout(context);
			LinearLayout itemsLayout = new LinearLayout(context);
			
			titleLayout.setOrientation(HORIZONTAL);
			itemsLayout.setOrientation(HORIZONTAL);
			
			// Buttons sit at the right under the title.
			itemsLayout.setGravity(Gravity.RIGHT);
			
			if(mTitleImageView != null)
				titleLayout.addView(mTitleImageView, lp);
			if(mTitleTextView != null)
				titleLayout.addView(mTitleTextView, lp2);

			for (int i = 0; i < items.length; i++) {				
				itemsLayout.addView(items[i]);
			}
			
			addView(titleLayout);
			addView(itemsLayout);
		}
	}

	/**
	 * Scans every entry; any String[] extra sets the flag, and nothing here resets it to false.
	 */
	protected void checkFontSizeView(ArrayList<PropertySet> listItemList){
		for(int i = 0; i < listItemList.size(); i++){	
			
			Object extraProp = listItemList.get(i).getExtraProp(); 
			
			if(extraProp != null){
				if(extraProp instanceof String[]){
					isFontSizeView = true;
				}
			}
		}
	}
	
	@Override
	protected Drawable createHideBackgroundDrawable() {
		return null;
	}
	
	@Override
	protected Drawable createSelectedBackgroundDrawable(boolean inHoneycomb) {
		return null;
	}

	@Override
	protected void doDownAction() {
		// Overrides the base highlight, so pressing never shows a background.
		setBackgroundDrawable(null);
	}
	
	@Override
	public Object getSelected() {
		return null;
	}
	
	/**
	 * Picks a segment by position: first gets left, last gets right, others get center. Lists of
	 * one or no entries get null.
	 */
	public Drawable getSuitableBackground(int listsize, int count){		
		if(listsize > 1){
			if(count == 0)
				return getResources().getDrawable(R.drawable.listitem_background_left);
			else if(count == listsize - 1)
				return getResources().getDrawable(R.drawable.listitem_background_right);
			else
				return getResources().getDrawable(R.drawable.listitem_background_center);				
		}

		return null;
	}
	
	/**
	 * Checks no list size, so a single entry gets the left segment.
	 */
	public Drawable getSuitableFontBackground(int listsize, int count) {	
		if(count == 0)
			return getResources().getDrawable(R.drawable.listitem_size_background_left);
		else if(count == listsize - 1)
			return getResources().getDrawable(R.drawable.listitem_size_background_right);
		else 
			return null;
	}
	
	public Drawable getSuitableSizeBackground(Context context) {	
		return context.getResources().getDrawable(R.drawable.listitem_font_size_value);
	}
	
	/**
	 * Called once per entry by the constructor; subclasses can return a different TouchImageItem.
	 */
	protected TouchImageItem getTouchImageItem(Context context,
			int parentID, Object extraProp, int uiSet, int actionID) {
		return new TouchImageItem(context, parentID, extraProp, uiSet);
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
				mTitleImageView.setAlpha(128);
			}
			
		}
		final int length = items.length;
		for (int i = 0; i < length; i++) {
			// No null check is needed, since the constructor loop fills every slot.
			items[i].setEnabled(enabled);
		}
	}
	
	@Override
	public void setSelected(Object obj) {
	}
	
	@Override
	public void setUISet(int uiSet) {
		ActionbarUISet set = ActionbarUISet.getActionbarUISet(getContext(), uiSet);

		ENABLE_ITEM_TEXT_COLOR = set.getEnableTextColor();
		DISABLE_ITEM_TEXT_COLOR = set.getDisableTextColor();
		DEFAULT_ITEM_TEXT_SIZE = set.getItemTitleSize();
		buttonWidth = set.getKPopupWidth();
		scaleWidth = set.getScaleWidth();
	}
}
