/*
 * An ImageView used as the scroll-up or scroll-down arrow of a ContentWrapper; scrollButtonChange
 * dims and disables it when the scroll view is at that end, while a null direction makes a
 * disabled button with no image.
 */
package com.tf.thinkdroid.common.widget.popup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * ScrollButton class
 * scroll up button or scroll down button
 *
 */
class ScrollButton extends ImageView {

	private boolean isUpButton = true;
	
	/**
	 * Last vertical offset reported through changedScrollView.
	 */
	int scrollY = 0;
	
	private final ContentWrapper contentWrapper;
	
	private Drawable image;
	
	/**
	 * Calls scrollButtonChange(0) at once, so an up button starts disabled.
	 */
	public ScrollButton(ContentWrapper contentWrapper, Context context, Boolean t, Drawable icon) {
		super(context);
		this.contentWrapper = contentWrapper;
		if (t == null) {
			setEnabled(false); 
		} else {
			isUpButton = t;
			image = icon;
			setScrollButton();
			scrollButtonChange(0);
		}
	}
	
	private void setScrollButton() {
		setImageDrawable(image);
		if (isUpButton) {
			// Six pixels of padding go on the side the arrow points to.
			setPadding(0, 6, 0, 0);
		} else {
			setPadding(0, 0, 0, 6);
		}
	}
	
	public void changedScrollView(int scrollX, int scrollY) {
		this.scrollY = scrollY;
		scrollButtonChange(scrollY);
	}
	
	public int getScrollYValue() {
		return scrollY;
	}
	
	/**
	 * Scroll된 상태에 따라 Button을 FadeOut처리함.
	 */
	void scrollButtonChange(int scrollY) {
		if (isUpButton) {
			if (scrollY <= 0) {
				setAlpha(ContentWrapper.ALPHAVALUE_DISABLE);
 				setEnabled(false);
			} else {
		    	//ColorFilter를 기본으로 돌려준다.
				setColorFilter(null);
				setAlpha(ContentWrapper.ALPHAVALUE_ENABLE);
				setEnabled(true);
			}
		} else {
			// Disabled once the viewport reaches the content's bottom: a scrollY of 100 with a
			// 200-pixel viewport over 300 pixels of content gives 300 >= 300.
			if (scrollY + contentWrapper.mScroll.getHeight() >= contentWrapper.contentView.getHeight()) {
				setAlpha(ContentWrapper.ALPHAVALUE_DISABLE);
				setEnabled(false);
			} else {
				//ColorFilter를 기본으로 돌려준다.
				setColorFilter(null);
				setAlpha(ContentWrapper.ALPHAVALUE_ENABLE);
				setEnabled(true);
			}
		}
		invalidate();
	}

}
